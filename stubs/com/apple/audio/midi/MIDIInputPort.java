// Stand-in for CoreMIDI's MIDIInputPort: receives what comes out of the sources it is connected to.
package com.apple.audio.midi;

import com.apple.audio.CAException;
import java.util.HashSet;
import java.util.Set;

public class MIDIInputPort {
    final MIDIClient client;
    final MIDIReadProc readProc;
    private final Set<MIDIEndpoint> sources = new HashSet<>();

    MIDIInputPort(MIDIClient client, MIDIReadProc readProc) {
        this.client = client;
        this.readProc = readProc;
    }

    public synchronized void connectSource(MIDIEndpoint source) throws CAException {
        client.check();
        if (!source.isSource) throw new CAException(-10832); // wrong endpoint type
        sources.add(source);
    }

    public synchronized void disconnectSource(MIDIEndpoint source) throws CAException {
        client.check();
        if (!sources.remove(source)) throw new CAException(-10833); // no such connection
    }

    synchronized boolean isConnected(MIDIEndpoint source) {
        return sources.contains(source);
    }
}
