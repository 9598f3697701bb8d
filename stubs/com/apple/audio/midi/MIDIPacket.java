// Stand-in for CoreMIDI's MIDIPacket: one packet's bytes.
package com.apple.audio.midi;

import com.apple.audio.util.MIDIData;

public class MIDIPacket {
    private final MIDIData data;

    MIDIPacket(MIDIData data) {
        this.data = data;
    }

    public MIDIData getData() {
        return data;
    }
}
