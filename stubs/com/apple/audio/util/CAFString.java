// Stand-in for CoreAudio's CAFString: an immutable string passed to and from the MIDI server.
package com.apple.audio.util;

public class CAFString {
    private final String s;

    public CAFString(String s) {
        this.s = s;
    }

    public String asString() {
        return s;
    }
}
