// Stand-in for CoreMIDI's MIDIReadProc: receives incoming packets, on the server thread.
package com.apple.audio.midi;

public interface MIDIReadProc {
    // port is the input port (null for a client's own destination); source is the endpoint the
    // data came from (the destination itself for a client's own destination).
    void execute(MIDIInputPort port, MIDIEndpoint source, MIDIPacketList list);
}
