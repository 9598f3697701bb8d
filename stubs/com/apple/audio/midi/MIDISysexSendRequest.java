// Stand-in for CoreMIDI's MIDISysexSendRequest: sends a SysEx to a destination, then reports completion.
package com.apple.audio.midi;

import com.apple.audio.CAException;
import com.apple.audio.util.MIDIData;

public class MIDISysexSendRequest {
    private final MIDIEndpoint destination;
    private final MIDIData data;
    private volatile boolean complete;

    public MIDISysexSendRequest(MIDIEndpoint destination, MIDIData data) {
        this.destination = destination;
        this.data = data;
    }

    // completionProc: the code passes null and polls isComplete, so the stand-in takes no other.
    public void send(Object completionProc) throws CAException {
        try {
            MIDISetup.send(destination, data, () -> complete = true);
        } catch (CAException ex) {
            complete = true; // a failed request is finished: nothing remains to be sent
            throw ex;
        }
    }

    public boolean isComplete() {
        return complete;
    }
}
