/*
 * Records what the SysEx window sends to Bus 1, a SysEx and then a Note On. It checks menu items
 * 1101 to 1103 for each row, then uses them on the SysEx row: Save As writes msg.syx, Send To adds
 * a third row, and Open in Editor shows the bytes.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

// The received-message menu (Save As, Send To, Open in Editor), enabled for SysEx rows only.
public class MessageMenuTest {

    @Test
    public void sysExRowIsSavedSentAndOpened() throws Exception {
        File home = ProgramRun.newHome("message-menu");
        String out = ProgramRun.start(home, "click recordButton", "click 803",
            "type sysExTextField \"F0 43 10 F7\"", "click sendToButton", "wait 0.5",
            "type sysExTextField \"90 3C 64\"", "click sendToButton", "wait 0.5",
            "select outlineView 1", "show 1101", "show 1102", "show 1103",
            "select outlineView 0", "show 1101", "show 1102", "show 1103",
            "click 1101", "msg", "click 1102", "wait 0.5", "show outlineView",
            "select outlineView 0", "click 1103", "show MemHexaView", "quit");
        // The two item listings split the output into three parts: the first after selecting the
        // Note On row (row 1), the second after selecting the SysEx row (row 0).
        String[] parts = out.split("item 1101 ");
        assertEquals(3, parts.length);
        assertTrue(parts[1].startsWith("\"Save As...\" disabled"));
        assertTrue(parts[1].contains("item 1102 \"Send to Bus 1\" disabled"));
        assertTrue(parts[1].contains("item 1103 \"Open in Editor\" disabled"));
        assertTrue(parts[2].startsWith("\"Save As...\" enabled"));
        assertTrue(parts[2].contains("item 1102 \"Send to Bus 1\" enabled"));
        assertTrue(parts[2].contains("item 1103 \"Open in Editor\" enabled"));
        // Save As writes exactly the bytes of the message.
        assertArrayEquals(new byte[] {(byte) 0xF0, 0x43, 0x10, (byte) 0xF7},
            Files.readAllBytes(new File(home, "msg.syx").toPath()));
        // Sending the SysEx back to Bus 1 while recording appends it as row 2.
        assertTrue(out.contains("row 2 level 0 collapsed: System Exclusive | Yamaha (4 bytes)"));
        assertTrue(out.contains("draw: 00000  F0 43 10 F7 "));
    }
}
