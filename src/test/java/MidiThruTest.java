/*
 * Stores the thru and destination preferences under a fresh user.home, loads the main nib and
 * starts the MIDI client. It then plays into Bus 1 as a separate client and listens on source 1.
 * Only the Note On must reach the listener.
 */
import static org.junit.Assert.*;

import com.apple.audio.midi.MIDIClient;
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.audio.midi.MIDIInputPort;
import com.apple.audio.midi.MIDIPacketList;
import com.apple.audio.midi.MIDIReadProc;
import com.apple.audio.midi.MIDISetup;
import com.apple.audio.util.CAFString;
import com.apple.audio.util.MIDIData;
import com.apple.cocoa.application.NSApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

// MIDI thru: with thru on, source Bus 1 and destination Bus 2 (the stored settings), what a
// keyboard plays into Bus 1 is forwarded to Bus 2, except SysEx.
public class MidiThruTest {

    @Test
    public void thruForwardsNonSysExToTheDestination() throws Exception {
        // user.home points at a fresh home, so the preferences written next are the ones the
        // program reads.
        System.setProperty("user.home", ProgramRun.newHome("thru").getPath());
        Util.setPreferenceBooleanValue("MCMidiThru", true);
        // The destination is stored by its MIDI unique ID, here the ID of destination 1.
        Util.setPreferenceIntValue("MCSelectedDestination",
            MidiUtil.getProperty(MIDISetup.getDestination(1), MIDIConstants.kMIDIPropertyUniqueID));
        NSApplication app = NSApplication.sharedApplication();
        NSApplication.loadNibNamed("MainMenu", app);
        // The preferences are written before this call, so the client starts with thru on and that
        // destination selected.
        MidiClient.initialize("Midi Dump", 0, false);

        final List<String> received = new ArrayList<String>();
        MIDIClient keyboard = new MIDIClient(new CAFString("Keyboard"), null);
        MIDIInputPort in = keyboard.inputPortCreate(new CAFString("in"), new MIDIReadProc() {
            public void execute(MIDIInputPort port, MIDIEndpoint source, MIDIPacketList list) {
                // Only the first packet of each list is copied; each send here carries a single
                // message.
                byte[] b = new byte[list.getPacket(0).getData().getSize()];
                list.getPacket(0).getData().copyToArray(0, b, 0, b.length);
                received.add(Arrays.toString(b));
            }
        });
        in.connectSource(MIDISetup.getSource(1));
        for (int[] message : new int[][] {{0xF0, 0x43, 0x10, 0xF7}, {0x90, 0x3C, 0x64}}) {
            MIDIData data = MIDIData.newMIDIRawData(message.length);
            data.addRawData(message);
            // Sending to destination 0 plays into Bus 1.
            keyboard.outputPortCreate(new CAFString("out")).send(MIDISetup.getDestination(0), new MIDIPacketList(0L, data));
        }
        // 0.3 s leaves time for the forwarding before the check.
        Util.wait(0.3);
        // Bytes print signed: 0x90 is -112, 0x3C is 60 and 0x64 is 100. The SysEx is absent.
        assertEquals("[[-112, 60, 100]]", received.toString());
    }
}
