/*
 * Writes a.syx into a fresh home and drives a hex editor on it through ProgramRun. It checks the
 * printed draws, the window states, the sounds and the bytes of the saved files. homeWith writes
 * the given ints as bytes, and hex prints a file as spaced upper-case pairs for comparison.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;

// The hex editor, through Main: editing, Find, Save, Save As, Send to.
public class HexEditorTest {

    static File homeWith(String name, int... bytes) throws Exception {
        File home = ProgramRun.newHome(name);
        byte[] b = new byte[bytes.length];
        // Each int is narrowed to its low byte, so 0xF0 is stored as the byte F0.
        for (int i = 0; i < bytes.length; i++) b[i] = (byte) bytes[i];
        FileOutputStream out = new FileOutputStream(new File(home, "a.syx"));
        out.write(b);
        out.close();
        return home;
    }

    static String hex(File f) throws Exception {
        StringBuilder s = new StringBuilder();
        // b & 0xFF keeps bytes above 0x7F positive, so F0 prints as F0 and not as a negative
        // number. trim then drops the leading space.
        for (byte b : Files.readAllBytes(f.toPath())) s.append(String.format(" %02X", b & 0xFF));
        return s.toString().trim();
    }

    @Test
    public void editFindSaveAndSend() throws Exception {
        File home = homeWith("hexedit", 0xF0, 0x43, 0x10, 0x4C, 0xF7);
        // After these edits the bytes are F0 7E 41 4C F7. Right right moves the cursor two hexa
        // digits, onto byte 1, where 7 and E replace 43. The A typed after the click lands on byte
        // 2 as its ASCII code, 0x41.
        String out = ProgramRun.start(home, "click Open...", "a.syx", "show findButton", "click editButton",
            "show findButton", "key right right 7 E", "mouse click 354 270", "key A", "show MemHexaView", "windows",
            "click findButton", "type findTextField 4c f7", "click findOKButton", "key 5", "click Save",
            "key 6", "click 113", "copy", "click recordButton", "click 74410", "wait 1", "show outlineView",
            "mouse click 354 270", "click editButton", "click editButton", "key B", "show MemHexaView", "quit");
        // Find is disabled until edit mode is turned on.
        assertTrue(out.contains("title=\"Find\" state=0 disabled\n"));
        assertTrue(out.contains("title=\"Find\" state=0\n"));
        assertTrue(out.contains("draw: 00000  F0 7E 41 4C F7                                   .~AL."));
        assertTrue(out.contains("window hexaWindow \"a.syx\" visible key main edited"));
        // Find 4c f7 puts the cursor on the first digit of byte 3, so 5 turns 4C into 5C before
        // Save. The 6 then goes to the second digit, giving 56 in the copy saved through item 113.
        assertEquals("F0 7E 41 5C F7", hex(new File(home, "a.syx")));
        assertEquals("F0 7E 41 56 F7", hex(new File(home, "copy.syx")));
        // The copy is sent to Bus 1 while recording, so it is listed as a Non Real Time SysEx; its
        // second byte is 7E.
        assertTrue(out.contains(": System Exclusive | Non Real Time (5 bytes)"));
        // edit mode turned on again starts on the first hexa digit of byte 0
        assertTrue(out.contains("draw: 00000  B0 7E 41 56 F7"));
    }

    // Undo of Insert, Delete and typing (menu titles), Find in ASCII, Find Next, a miss, Cancel.
    @Test
    public void undoAndFindRules() throws Exception {
        // Starts from F0 41 42 41 42 F7. The cursor moves to byte 1, where Insert adds 00 and
        // Delete later removes 41.
        File home = homeWith("hexrules", 0xF0, 0x41, 0x42, 0x41, 0x42, 0xF7);
        String out = ProgramRun.start(home, "click Open...", "a.syx", "click editButton", "key right right",
            "click insertButton", "show MemHexaView", "show 201", "click 201", "click deleteButton",
            "show MemHexaView", "show 201", "click 201", "show MemHexaView", "key 3", "show MemHexaView", "show 201", "click 201",
            "show 201", "show MemHexaView",
            "click findButton", "choose findTypeMenu Ascii", "type findTextField \u00dfAB", "click findOKButton",
            "click 232", "key 7", "show MemHexaView", "click 232",
            "click findButton", "type findTextField zz", "click findCancelButton",
            "click findButton", "type findTextField zz", "click findOKButton", "quit");
        assertTrue(out.contains("draw: 00000  F0 00 41 42 41 42 F7"));
        assertTrue(out.contains("item 201 \"Undo Insert\" enabled"));
        assertTrue(out.contains("draw: 00000  F0 42 41 42 F7 "));
        assertTrue(out.contains("item 201 \"Undo Delete\" enabled"));
        assertTrue(out.contains("draw: 00000  F0 41 42 41 42 F7 "));
        assertTrue(out.contains("draw: 00000  F0 31 42 41 42 F7 "));
        assertTrue(out.contains("item 201 \"Undo Typing\" enabled"));
        // After the last Undo the item reads disabled, whatever its title.
        assertTrue(out.matches("(?s).*item 201 \"[^\n]*\" disabled\n.*"));
        // The original six bytes are drawn exactly twice, after Undo Delete and after Undo Typing.
        // Undo Insert is followed by Delete with no draw in between.
        assertEquals(3, out.split("draw: 00000  F0 41 42 41 42 F7 ", -1).length);
        // Find "AB" in ASCII finds byte 1, Find Next byte 3, where the typed "7" lands.
        assertTrue(out.contains("draw: 00000  F0 41 42 37 42 F7                                .AB7B."));
        // Find Next misses, Cancel does not search, a Find miss: two "Basso".
        String tail = out.substring(out.indexOf("draw: 00000  F0 41 42 37"));
        // split with -1 keeps empty trailing parts, so three parts mean exactly two sounds.
        assertEquals(3, tail.split("sound: Basso", -1).length);
    }
}
