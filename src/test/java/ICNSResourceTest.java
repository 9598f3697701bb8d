/*
 * Fills a 16x16 32-bit icon and its 8-bit mask and reads them back by element type. It saves the
 * family both as an .icns file and as the custom icon of a new empty file, and reads each one
 * back. A plain text file must fail to read in both modes.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

// An icon family set and read by element type, saved as an .icns file and as a file's custom icon.
public class ICNSResourceTest {

    /**
     * The field is initialised once per test method, since JUnit builds a new instance for each.
     */
    private final File dir = ProgramRun.newHome("icns");

    @Test
    public void familySavedAsIconFileAndAsFileIconReadsBack() throws Exception {
        // 16x16 pixels at four bytes each, and one mask byte per pixel.
        byte[] pixels = new byte[16 * 16 * 4], mask = new byte[16 * 16];
        Arrays.fill(pixels, (byte) 0x7f);
        Arrays.fill(mask, (byte) 0xff);
        ICNSResource icon = new ICNSResource();
        icon.setData(ICNSResource.Small32BitData, pixels);
        icon.setData(ICNSResource.Small8BitMask, mask);
        assertArrayEquals(pixels, icon.getData(ICNSResource.Small32BitData));
        assertArrayEquals(mask, icon.getData(ICNSResource.Small8BitMask));
        assertNull(icon.getData(ICNSResource.Large32BitData));

        File icns = new File(dir, "a.icns");
        icon.saveAsIconResource(icns.getPath());
        // The .icns layout is an 8-byte header, then each element as 8 header bytes plus its data:
        // 8 + (8 + 1024) + (8 + 256) = 1304 bytes.
        assertEquals(8 + 8 + pixels.length + 8 + mask.length, icns.length());
        ICNSResource read = new ICNSResource(icns.getPath(), ICNSResource.AsIconResource);
        assertArrayEquals(pixels, read.getData(ICNSResource.Small32BitData));
        assertArrayEquals(mask, read.getData(ICNSResource.Small8BitMask));

        File target = new File(dir, "doc.txt");
        icon.saveAsFileIcon(target.getPath());
        assertTrue(target.exists());
        // Saving as a file icon creates the missing target with no data bytes. Reading with
        // AsFileIcon still returns the pixels.
        assertEquals(0, target.length());
        assertArrayEquals(pixels, new ICNSResource(target.getPath(), ICNSResource.AsFileIcon).getData(ICNSResource.Small32BitData));
    }

    @Test
    public void fileWithoutIconGivesIOException() throws Exception {
        File plain = new File(dir, "plain.txt");
        java.nio.file.Files.write(plain.toPath(), "text".getBytes());
        // Both read modes are tried on a file that has no icon.
        for (boolean as : new boolean[] { ICNSResource.AsFileIcon, ICNSResource.AsIconResource }) {
            try {
                new ICNSResource(plain.getPath(), as);
                fail("no IOException " + as);
            } catch (IOException expected) {
            }
        }
    }
}
