/*
 * Sets up MidiClient in this JVM after loading MainMenu and creates the program's own source. That
 * source is found by name in the server's full source list to check its manufacturer, while
 * MidiClient.sources keeps listing only the two buses. A second MIDIClient then adds a source and
 * is disposed, and the list follows each change after a short wait.
 */
import static org.junit.Assert.*;

import com.apple.audio.midi.MIDIClient;
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.audio.midi.MIDISetup;
import com.apple.audio.util.CAFString;
import com.apple.cocoa.application.NSApplication;
import org.junit.Test;

// MidiClient.sourceCreate makes the program's own source, which the program does not list;
// a source another client adds is listed (a MIDI setup change rescans the lists).
public class SourceCreateTest {

    /**
     * Joins the listed source names with a ";" after each, e.g. "Bus 1;Bus 2;".
     */
    static String sourceNames() {
        String names = "";
        for (int i = 0; i < MidiClient.sources.count(); i++) names += ((Connection) MidiClient.sources.objectAtIndex(i)).name + ";";
        return names;
    }

    @Test
    public void ownSourceHasItsManufacturerAndIsNotListed() throws Exception {
        // The home is pointed at a fresh folder before initialize, so any preferences the program
        // reads or writes start empty.
        System.setProperty("user.home", ProgramRun.newHome("source-create").getPath());
        NSApplication app = NSApplication.sharedApplication();
        NSApplication.loadNibNamed("MainMenu", app);
        MidiClient.initialize("Midi Dump", 0, false);
        MidiClient.sourceCreate();
        // The pause gives the setup change time to reach the program before the lists are read.
        Util.wait(0.3);
        MIDIEndpoint own = null;
        // The full server list is scanned here, because the own source is missing from
        // MidiClient.sources.
        for (int i = 0; i < MIDISetup.getNumberOfSources(); i++) {
            MIDIEndpoint source = MIDISetup.getSource(i);
            if (MidiUtil.getStringProperty(source, MIDIConstants.kMIDIPropertyName).equals("Midi Dump")) own = source;
        }
        assertNotNull(own);
        assertEquals("Sample Vendor", MidiUtil.getStringProperty(own, MIDIConstants.kMIDIPropertyManufacturer));
        // Only the two buses are listed, even though the own source exists.
        assertEquals("Bus 1;Bus 2;", sourceNames());

        MIDIClient other = new MIDIClient(new CAFString("Keyboard"), null);
        other.sourceCreate(new CAFString("Keyboard Out"));
        Util.wait(0.3);
        // A source added by another client is listed once the setup change arrives.
        assertEquals("Bus 1;Bus 2;Keyboard Out;", sourceNames());
        other.dispose();
        Util.wait(0.3);
        // Disposing the client removes its source, and the list shrinks back.
        assertEquals("Bus 1;Bus 2;", sourceNames());
    }
}
