// Stand-in for CoreMIDI's MIDIEndpoint: a source or destination of the stand-in MIDI server.
package com.apple.audio.midi;

public class MIDIEndpoint extends MIDIObject {
    final boolean isSource;
    final MIDIEndpoint busSource;   // a bus destination: the source its data comes out of
    final MIDIReadProc readProc;    // a client's destination: receives what is sent to it
    final MIDIClient owner;         // null for the server's buses
    final int id;                   // the unique ID property, for the server's ID choice

    MIDIEndpoint(String name, int uniqueID, boolean isSource, MIDIEndpoint busSource, MIDIReadProc readProc, MIDIClient owner) {
        super(name, uniqueID);
        this.isSource = isSource;
        this.busSource = busSource;
        this.readProc = readProc;
        this.owner = owner;
        this.id = uniqueID;
    }
}
