/*
 * Feeds raw bytes into MidiBuffer with put and takes whole messages back with getEvent, including
 * the error cases. It also checks the length, name and vendor lookups of MidiDefs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The MIDI decoding rules the program rests on: MidiBuffer.getEvent and the MidiDefs tables.
public class MidiBufferTest {

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // Each int is narrowed to its low byte, so status bytes above 0x7F can be written as hex.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void decodesChannelMessagesAndSysEx() throws Exception {
        MidiBuffer buffer = new MidiBuffer(64);
        // Note On (3 bytes), Program Change (2), a 4-byte SysEx closed by F7 and a 1-byte clock
        // follow each other with no gaps.
        buffer.put(bytes(0x90, 0x3C, 0x64, 0xC1, 0x05, 0xF0, 0x43, 0x10, 0xF7, 0xF8));
        assertArrayEquals(bytes(0x90, 0x3C, 0x64), buffer.getEvent());
        assertArrayEquals(bytes(0xC1, 0x05), buffer.getEvent());
        assertArrayEquals(bytes(0xF0, 0x43, 0x10, 0xF7), buffer.getEvent());
        assertArrayEquals(bytes(0xF8), buffer.getEvent());
        // Once every message has been taken, getEvent returns null and does not throw.
        assertNull(buffer.getEvent());
    }

    @Test
    public void dataByteOutOfStepIsAnErrorAndEmptiesTheBuffer() throws Exception {
        MidiBuffer buffer = new MidiBuffer(64);
        // The first byte, 3C, is a data byte with no status byte before it.
        buffer.put(bytes(0x3C, 0x90, 0x3C, 0x64));
        try {
            buffer.getEvent();
            fail();
        } catch (MidiBuffer.MBException ex) {
            assertEquals(MidiBuffer.Err_MidiData, ex.errNum);
        }
        // The error also drops the bytes after it, including the valid Note On.
        assertEquals(0, buffer.available());
    }

    @Test
    public void sysExLongerThanItsBufferOverflows() throws Exception {
        // The SysEx is 10 bytes long, more than the 8 given to the constructor, and the error
        // comes from getEvent, not from put.
        MidiBuffer buffer = new MidiBuffer(8);
        buffer.put(bytes(0xF0, 0x43, 1, 2, 3, 4, 5, 6, 7, 0xF7));
        try {
            buffer.getEvent();
            fail();
        } catch (MidiBuffer.MBException ex) {
            assertEquals(MidiBuffer.Err_SysExBufferFull, ex.errNum);
        }
    }

    @Test
    public void ringBufferOverflowReportsMidiBufferFull() {
        MidiBuffer buffer = new MidiBuffer(2);
        try {
            // Four bytes into room for two make put itself throw.
            buffer.put(bytes(0x90, 0x3C, 0x64, 0x80));
            fail();
        } catch (MidiBuffer.MBException ex) {
            assertEquals(MidiBuffer.Err_MidiBufferFull, ex.errNum);
        }
    }

    @Test
    public void midiDefsGiveLengthsAndNames() {
        // The result follows the high nibble: 9x gives 3 and Dx gives 2. F0 gives -1, for a SysEx
        // whose end is set by its F7. F8 gives 1, and a data byte such as 40 gives 0.
        assertEquals(3, MidiDefs.message.length((byte) 0x9F));
        assertEquals(2, MidiDefs.message.length((byte) 0xD0));
        assertEquals(-1, MidiDefs.message.length((byte) 0xF0));
        assertEquals(1, MidiDefs.message.length((byte) 0xF8));
        assertEquals(0, MidiDefs.message.length((byte) 0x40));
        assertEquals("Note On", MidiDefs.message.type((byte) 0x90));
        assertEquals("Pitch Wheel Change", MidiDefs.message.type((byte) 0xE3));
        assertEquals("Song Position", MidiDefs.message.type((byte) 0xF2));
        assertEquals("?", MidiDefs.message.type((byte) 0x10));
        assertEquals("Yamaha", MidiDefs.Vendor.name((byte) 0x43));
        // 60 % 12 = 0, so note 60 maps to the first name, C.
        assertEquals("C", MidiDefs.note[60 % 12]);
    }
}
