// Stand-in for CoreMIDI's MIDIOutputPort: sends packet lists to a destination.
package com.apple.audio.midi;

import com.apple.audio.CAException;

public class MIDIOutputPort {
    private final MIDIClient client;

    MIDIOutputPort(MIDIClient client) {
        this.client = client;
    }

    public void send(MIDIEndpoint destination, MIDIPacketList list) throws CAException {
        client.check();
        // Only packet 0 is sent, where CoreMIDI's MIDISend sends every packet of the list; here
        // the two agree only because a MIDIPacketList always holds one packet.
        MIDISetup.send(destination, list.getPacket(0).getData(), null);
    }
}
