/*
 * Changes the hex editor preferences through ProgramRun while one editor has a file open and a
 * second is new. It applies them with OK, then makes further changes and cancels them. A second
 * start on the same home checks that the OK'd values come back. drawnAfterGreen locates the green
 * address fill and the byte row drawn two lines after it.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;

// The hex editor preferences panel, through Main: OK, Cancel, and the next start.
public class HexEditorPrefsTest {

    /**
     * The fill drawn when the address colour is green (0,1,0), 42 by 16 pixels.
     */
    static final String GREEN = "  draw: fill 0,0,42,16 rgb 0.000 1.000 0.000\n";

    static boolean drawnAfterGreen(String out, String line) {
        // Matches the green fill, then two more lines, then the row at address 00000 that starts
        // with the given bytes. (?s) lets .* run across line ends.
        return out.matches("(?s).*" + GREEN + "[^\n]*\n[^\n]*\n  draw: 00000  " + line + ".*");
    }

    @Test
    public void okAppliesToEveryEditorCancelKeepsAndNextStartRestores() throws Exception {
        File home = ProgramRun.newHome("hexprefs");
        FileOutputStream f = new FileOutputStream(new File(home, "a.syx"));
        f.write(new byte[] { (byte) 0xF0, 0x43, 0x10, (byte) 0xF7 });
        f.close();
        String out = ProgramRun.start(home, "click Open...", "a.syx", "click New", "click 74411", "show prefsWindow",
            "choose cursorColorPopUpButton Red", "type textColorWell 1 0 0", "click backgroundColorCheckBox",
            "type addressColorWell 0 1 0", "click okButton",
            "click 74411", "type asciiColorWell 0 0 1", "click backgroundColorCheckBox", "click cancelButton",
            "focus eventWindow", "focus hexaWindow", "show MemHexaView", "close hexaWindow", "show MemHexaView", "quit");
        assertTrue(out.contains("item 0 \"Black\" tag=0 image=noir.jpg 11x11 selected\n"));
        for (String image : new String[] { "blanc", "bleu", "rouge", "green", "magenta" }) assertTrue(out.contains("image=" + image + ".jpg 11x11"));
        // Before any change the text well is black, and the address well is disabled while
        // Background colors is off.
        assertTrue(out.contains("textColorWell NSColorWell frame=150,155,50,24 value=\"rgb 0.000 0.000 0.000\""));
        assertTrue(out.contains("addressColorWell NSColorWell frame=20,90,50,24 value=\"rgb 0.843 0.982 1.000\" disabled"));
        // The editor of the opened file and the new editor both draw with the green address fill,
        // so OK applied to every open editor.
        assertTrue(drawnAfterGreen(out, "F0 43 10 F7"));
        assertTrue(drawnAfterGreen(out, "F0 F7 "));
        // Blue was only typed before Cancel, so it must never be drawn or shown.
        assertFalse(out.contains("rgb 0.000 0.000 1.000"));

        // The second start opens only a new editor. The restored choices are a Red cursor, red
        // text, Background colors on and a green address well.
        out = ProgramRun.start(home, "click New", "click 74411", "show prefsWindow", "show MemHexaView", "quit");
        assertTrue(out.contains("item 3 \"Red\" tag=0 image=rouge.jpg 11x11 selected"));
        assertTrue(out.contains("textColorWell NSColorWell frame=150,155,50,24 value=\"rgb 1.000 0.000 0.000\""));
        assertTrue(out.contains("title=\"Background colors\" state=1"));
        assertTrue(out.contains("addressColorWell NSColorWell frame=20,90,50,24 value=\"rgb 0.000 1.000 0.000\"\n"));
        assertTrue(drawnAfterGreen(out, "F0 F7 "));
    }
}
