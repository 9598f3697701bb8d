// Stand-in for CoreMIDI's MIDIObject: a MIDI server object with string and integer properties.
package com.apple.audio.midi;

import com.apple.audio.CAException;
import com.apple.audio.util.CAFString;
import java.util.HashMap;
import java.util.Map;

public class MIDIObject {
    static final int kUnknownProperty = -10835, kWrongPropertyType = -10836;
    private final Map<String, Object> props = new HashMap<>();

    MIDIObject(String name, int uniqueID) {
        props.put(MIDIConstants.kMIDIPropertyName.asString(), name);
        props.put(MIDIConstants.kMIDIPropertyUniqueID.asString(), uniqueID);
    }

    private synchronized Object get(CAFString key, Class<?> type) throws CAException {
        Object v = props.get(key.asString());
        if (v == null) throw new CAException(kUnknownProperty);
        if (!type.isInstance(v)) throw new CAException(kWrongPropertyType);
        return v;
    }

    public CAFString getStringProperty(CAFString key) throws CAException {
        return new CAFString((String)get(key, String.class));
    }

    public int getProperty(CAFString key) throws CAException {
        return (Integer)get(key, Integer.class);
    }

    public synchronized void setStringProperty(CAFString key, CAFString value) throws CAException {
        if (props.get(key.asString()) instanceof Integer) throw new CAException(kWrongPropertyType);
        props.put(key.asString(), value.asString());
    }
}
