/*
 * Runs the program through ProgramRun and turns recording on. It opens the SysEx window (item 803)
 * and sends messages to Bus 1, then checks the Midi Messages list, the message count and the
 * window title. The messages come back into the list, so each send is followed by a wait that
 * leaves them time to arrive.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

// Record and list what comes back from Bus 1 (sent from the SysEx window).
public class MidiRecordTest {

    @Test
    public void recordListsSysExAndNoteThenClearAndRecordOff() throws Exception {
        String out = ProgramRun.start(ProgramRun.newHome("record"),
            "click recordButton", "click 803",
            "type sysExTextField \"F0 43 10 F7\"", "click sendToButton", "wait 0.5",
            "type sysExTextField \"90 3C 64\"", "click sendToButton", "wait 0.5",
            "expand outlineView 0", "show outlineView", "show msgNumberText", "windows",
            "click clearButton", "show msgNumberText", "click recordButton",
            "type sysExTextField \"90 3C 64\"", "click sendToButton", "wait 0.5",
            "# after", "show outlineView", "windows", "quit");
        // The two outline dumps split the output into three parts: parts[1] before Clear, parts[2]
        // after recording was turned off.
        String[] parts = out.split("view outlineView");
        assertEquals(3, parts.length);
        assertTrue(parts[1].contains("row 0 level 0 expanded: System Exclusive | Yamaha (4 bytes)"));
        assertTrue(parts[1].contains("row 1 level 1:  | 00000  F0 43 10 F7"));
        // 90 3C 64: channel 0 is printed as #1, note 60 as C3, and velocity 0x64 as 100.
        assertTrue(parts[1].contains("row 2 level 0: Note On | #1 note: C3 vel: 100"));
        assertTrue(parts[1].contains("value=\"2 message(s)\""));
        assertTrue(parts[1].contains("window eventWindow \"Midi Messages (recording...)\""));
        // After Clear the count field is empty, not 0 messages.
        assertTrue(parts[1].contains("msgNumberText NSTextField frame=370,16,140,20 value=\"\""));
        // With recording off, the Note On sent again is not listed, so there is no row 0.
        assertFalse(parts[2].contains("row 0"));
        assertTrue(parts[2].contains("window eventWindow \"Midi Messages\""));
    }

    // MidiController's info strings for each kind of channel message, in one packet.
    @Test
    public void channelMessagesGetTheirInfo() throws Exception {
        // Six channel messages go out in one send, on channels 0 to 5, printed #1 to #6.
        String out = ProgramRun.start(ProgramRun.newHome("record-info"),
            "click recordButton", "click 803",
            "type sysExTextField \"80 3C 40 A1 3D 10 B2 07 64 C3 05 D4 40 E5 00 40\"",
            "click sendToButton", "wait 0.5", "show outlineView", "quit");
        // 80 3C 40: note 60 is C3 and velocity 0x40 is 64.
        assertTrue(out.contains("row 0 level 0: Note Off | #1 note: C3 vel: 64"));
        // A1 3D 10: note 61 is C#3 and pressure 0x10 is 16.
        assertTrue(out.contains("row 1 level 0: Poly Aftertouch | #2 note: C#3 pre: 16"));
        // B2 07 64: controller 7 is named Channel Volume(coarse), with value 0x64 = 100.
        assertTrue(out.contains("row 2 level 0: Control Change | Channel Volume(coarse) [7] #3 val: 100"));
        assertTrue(out.contains("row 3 level 0: Program Change | #4 nb: 5"));
        assertTrue(out.contains("row 4 level 0: Channel Aftertouch | #5 val: 64"));
        // E5 00 40: the lsb comes first, 0, then the msb, 0x40 = 64.
        assertTrue(out.contains("row 5 level 0: Pitch Wheel Change | #6 lsb: 0 msb: 64"));
    }

    // A SysEx longer than the SysEx buffer (5120 bytes), sent from a hex editor, raises the alert sheet.
    @Test
    public void sysExLongerThanTheBufferShowsTheOverflowSheet() throws Exception {
        File home = ProgramRun.newHome("record-overflow");
        // 6000 bytes with F0 first and F7 last, more than the 5120-byte SysEx buffer.
        byte[] big = new byte[6000];
        java.util.Arrays.fill(big, (byte) 1);
        big[0] = (byte) 0xF0;
        big[big.length - 1] = (byte) 0xF7;
        FileOutputStream file = new FileOutputStream(new File(home, "big.syx"));
        file.write(big);
        file.close();
        // The Ok line answers the overflow alert sheet before the list and the info text are
        // shown.
        String out = ProgramRun.start(home, "click recordButton", "click 102", "big.syx",
            "click 74410", "wait 1", "Ok", "show outlineView", "show infoTextView", "quit");
        assertTrue(out.contains("alert sheet on \"Midi Messages (recording...)\": \"MIDI SysEx buffer overflow !\""));
        assertTrue(out.contains("MIDI Error: sysEx buffer overflow"));
        // The overflowing message is dropped, so no System Exclusive row appears.
        assertFalse(out.contains("System Exclusive"));
    }
}
