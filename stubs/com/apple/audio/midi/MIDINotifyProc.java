// Stand-in for CoreMIDI's MIDINotifyProc: told of server changes, on the server thread.
package com.apple.audio.midi;

public interface MIDINotifyProc {
    void execute(MIDIClient client, MIDINotification note);
}
