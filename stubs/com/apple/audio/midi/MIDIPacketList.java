// Stand-in for CoreMIDI's MIDIPacketList: the packets of one send (here always one packet).
package com.apple.audio.midi;

import com.apple.audio.util.MIDIData;

public class MIDIPacketList {
    private final MIDIPacket[] packets;

    // The code only passes time stamp 0 ("now"); the stand-in sends every list at once.
    public MIDIPacketList(long timeStamp, MIDIData data) {
        packets = new MIDIPacket[] {new MIDIPacket(data)};
    }

    public int numPackets() {
        return packets.length;
    }

    public MIDIPacket getPacket(int i) {
        return packets[i];
    }
}
