/*
 * Writes files into a fresh home and drives File > Open through ProgramRun, whose output lists the
 * files the Open panel shows; console lines pick files and answer alerts. It checks what the
 * SysEx-only filter lists, that a 1 MiB file is refused with an alert, that open files are left
 * out of the next panel, and what File > New starts with.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;

// File > Open (SysEx-only filter, 1 MiB limit) and File > New, through Main.
public class OpenSysExFileTest {

    static void write(File dir, String name, int length, int... bytes) throws Exception {
        // The file is length bytes long, or bytes.length if that is more. The given bytes go first
        // and the rest stays zero.
        byte[] b = new byte[Math.max(length, bytes.length)];
        for (int i = 0; i < bytes.length; i++) b[i] = (byte) bytes[i];
        // A padded file gets F7 as its last byte, so it starts with F0 and ends with F7.
        if (length > bytes.length) b[length - 1] = (byte) 0xF7;
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        out.write(b);
        out.close();
    }

    @Test
    public void openListsSysExFilesOpensThemAndRefusesBigOnes() throws Exception {
        File home = ProgramRun.newHome("open");
        write(home, "a.syx", 0, 0xF0, 0x43, 0x10, 0xF7);
        write(home, "b.txt", 0, 0x41, 0x42);
        // big.syx is exactly 1 << 20 = 1048576 bytes: F0, then zeros, then F7.
        write(home, "big.syx", 1 << 20, 0xF0);
        String out = ProgramRun.start(home, "click Open...", "a.syx big.syx", "OK", "show MemHexaView",
            "click New", "show MemHexaView", "windows", "quit");
        // The panel listing runs from the Open panel header to the Open: line.
        String list = out.substring(out.indexOf("Open panel"), out.indexOf("Open: "));
        assertTrue(list.contains("  a.syx\n") && list.contains("  big.syx\n") && !list.contains("b.txt"));
        assertTrue(out.contains("window \"a.syx\" shown"));
        // The alert names the full path of the refused file.
        assertTrue(out.contains("\"File to large !\" \"The file: " + new File(home, "big.syx") + " is to large (> 1 Mo).\""));
        assertFalse(out.contains("window \"big.syx\" shown"));
        assertTrue(out.contains("draw: 00000  F0 43 10 F7"));
        assertTrue(out.contains("window \"Untitled\" shown"));
        // A new document holds an empty SysEx, just F0 F7.
        assertTrue(out.contains("draw: 00000  F0 F7      "));
    }

    // panelShouldShowFilename's branches, the toggle, open files left out, and the limit's edge.
    @Test
    public void filterBranchesAndSizeLimit() throws Exception {
        File home = ProgramRun.newHome("open-rules");
        write(home, "two.syx", 0, 0xF0, 0xF7);
        // nof7, nof0 and empty each lack either a leading F0 or a trailing F7, so the filter hides
        // them.
        write(home, "nof7.syx", 0, 0xF0, 0x01, 0x02);
        write(home, "nof0.syx", 0, 0x01, 0xF7);
        write(home, "empty.syx", 0);
        write(home, "note.txt", 0, 0x41);
        // under.syx is one byte below the limit and limit.syx sits exactly on it: under opens,
        // limit is refused.
        write(home, "under.syx", (1 << 20) - 1, 0xF0);
        write(home, "limit.syx", 1 << 20, 0xF0);
        String out = ProgramRun.start(home, "click Open...", "two.syx under.syx", "click Open...", "toggle",
            "limit.syx", "OK", "quit");
        // Three panels are printed: the first with the filter on, the second reopened with two
        // files already open, the third after toggle turns the filter off.
        String[] lists = out.split("Open panel in ");
        assertEquals(4, lists.length);
        String on = lists[1], next = lists[2], off = lists[3];
        assertTrue(on.contains("[x] SysEx files only"));
        for (String f : new String[] { "two", "under", "limit" }) assertTrue(on.contains("  " + f + ".syx\n"));
        for (String f : new String[] { "nof7.syx", "nof0.syx", "empty.syx", "note.txt" }) assertFalse(on.contains(f));
        assertTrue(out.contains("window \"two.syx\" shown") && out.contains("window \"under.syx\" shown"));
        // The files already open, two.syx and under.syx, are left out of the next panel.
        assertTrue(next.contains("  limit.syx\n") && !next.contains("two.syx") && !next.contains("under.syx"));
        assertTrue(off.contains("[ ] SysEx files only"));
        for (String f : new String[] { "nof7.syx", "nof0.syx", "empty.syx", "note.txt", "limit.syx" }) assertTrue(off.contains("  " + f + "\n"));
        // two.syx stays out even with the filter off, because it is already open.
        assertFalse(off.contains("two.syx"));
        assertTrue(out.contains("limit.syx is to large"));
        assertFalse(out.contains("window \"limit.syx\" shown"));
    }
}
