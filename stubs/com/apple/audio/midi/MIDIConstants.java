// Stand-in for CoreMIDI's MIDIConstants: the property keys the program reads and sets.
package com.apple.audio.midi;

import com.apple.audio.util.CAFString;

public final class MIDIConstants {
    public static final CAFString kMIDIPropertyName = new CAFString("name");
    public static final CAFString kMIDIPropertyUniqueID = new CAFString("uniqueID");
    public static final CAFString kMIDIPropertyManufacturer = new CAFString("manufacturer");

    private MIDIConstants() {
    }
}
