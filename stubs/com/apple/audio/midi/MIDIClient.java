// Stand-in for CoreMIDI's MIDIClient: a program's connection to the stand-in MIDI server.
package com.apple.audio.midi;

import com.apple.audio.CAException;
import com.apple.audio.util.CAFString;

public class MIDIClient {
    final MIDINotifyProc notifyProc;
    private volatile boolean disposed;

    // notifyProc is told of setup changes (message ID 1) on the server thread.
    public MIDIClient(CAFString name, MIDINotifyProc notifyProc) throws CAException {
        this.notifyProc = notifyProc;
        MIDISetup.addClient(this);
    }

    void check() throws CAException {
        if (disposed) throw new CAException(-10830); // invalid client
    }

    public MIDIInputPort inputPortCreate(CAFString name, MIDIReadProc readProc) throws CAException {
        check();
        return MIDISetup.addPort(new MIDIInputPort(this, readProc));
    }

    public MIDIOutputPort outputPortCreate(CAFString name) throws CAException {
        check();
        return new MIDIOutputPort(this);
    }

    // A source of this client's own; it is listed, but nothing the code calls sends from it.
    public MIDIEndpoint sourceCreate(CAFString name) throws CAException {
        check();
        return MIDISetup.addEndpoint(name.asString(), true, null, this);
    }

    // A destination of this client's own; what is sent to it goes to readProc.
    public MIDIEndpoint destinationCreate(CAFString name, MIDIReadProc readProc) throws CAException {
        check();
        return MIDISetup.addEndpoint(name.asString(), false, readProc, this);
    }

    // Removes the client with its ports and endpoints.
    public void dispose() throws CAException {
        check();
        disposed = true;
        MIDISetup.removeClient(this);
    }
}
