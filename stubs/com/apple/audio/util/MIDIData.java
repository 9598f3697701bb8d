// Stand-in for CoreAudio's MIDIData: MIDI bytes added as ints (0..255) and read back as bytes.
package com.apple.audio.util;

import java.util.Arrays;

public class MIDIData extends CAMemoryObject {
    private MIDIData(int capacity) {
        bytes = new byte[Math.max(capacity, 0)];
    }

    // An empty MIDIData with room for capacity bytes (it grows when more are added).
    public static MIDIData newMIDIRawData(int capacity) {
        return new MIDIData(capacity);
    }

    public synchronized void addRawData(int[] data) {
        if (size + data.length > bytes.length) bytes = Arrays.copyOf(bytes, size + data.length);
        for (int d : data) bytes[size++] = (byte)d;
    }
}
