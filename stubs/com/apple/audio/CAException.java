// Stand-in for CoreAudio's CAException: a MIDI server error that carries its OSStatus code.
package com.apple.audio;

public class CAException extends Exception {
    private final int code;

    // Used by the stand-in MIDI server (com.apple.audio.midi) to report an error code.
    public CAException(int code) {
        super("MIDI server error " + code);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String errorCodeToString() {
        return Integer.toString(code);
    }
}
