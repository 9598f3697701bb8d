// Stand-in for CoreMIDI's MIDINotification: a server notification (1 = setup changed).
package com.apple.audio.midi;

public class MIDINotification {
    private final int messageID;

    MIDINotification(int messageID) {
        this.messageID = messageID;
    }

    public int getMessageID() {
        return messageID;
    }
}
