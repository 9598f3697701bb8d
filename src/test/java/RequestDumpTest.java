import static org.junit.Assert.*;

import com.apple.cocoa.application.NSApplication;
import org.junit.Test;

// MidiClient.requestDump, a public call, used as its callers do: after MainMenu and
// MidiClient.initialize (first source and destination: Bus 1, a loopback), without the program's timer.
public class RequestDumpTest {

    @Test
    public void requestDumpReturnsTheReplyOrNull() throws Exception {
        // This is set before the nib loads, so the preferences come from a fresh folder.
        System.setProperty("user.home", ProgramRun.newHome("request-dump").getPath());
        NSApplication app = NSApplication.sharedApplication();
        NSApplication.loadNibNamed("MainMenu", app);
        MidiClient.initialize("Midi Dump", 0, false);
        // Bus 1 loops back, so the reply is the request itself, here as signed Java bytes.
        int[] request = {0xF0, 0x43, 0x20, 0x7A, 0xF7};
        assertArrayEquals(new byte[] {(byte) 0xF0, 0x43, 0x20, 0x7A, (byte) 0xF7}, MidiClient.requestDump(request));
        // nothing comes back once Bus 1 is no longer connected
        MidiClient.setSourceConnection((Connection) MidiClient.sources.objectAtIndex(0), false);
        assertNull(MidiClient.requestDump(request, 0.3));

        // a SysEx whose send fails is dropped, not sent again once a destination works
        MidiClient.setSourceConnection((Connection) MidiClient.sources.objectAtIndex(0), true);
        MidiClient.setRecordEvents(true);
        Connection bus1 = MidiClient.selectedDestination;
        // A source is not a destination, so this send fails.
        MidiClient.selectedDestination = (Connection) MidiClient.sources.objectAtIndex(0); // not a destination
        MidiClient.sendSysEx(new int[] {0xF0, 0x01, 0xF7});
        // The sends are handled apart from this thread, so each gets time before the next step.
        Thread.sleep(300);
        MidiClient.selectedDestination = bus1;
        MidiClient.sendSysEx(request);
        Thread.sleep(300);
        // Only the later request arrives. The failed F0 01 F7 never comes through.
        assertArrayEquals(new byte[] {(byte) 0xF0, 0x43, 0x20, 0x7A, (byte) 0xF7}, MidiClient.event());
    }
}
