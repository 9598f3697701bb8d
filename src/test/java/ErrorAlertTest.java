import static org.junit.Assert.*;

import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

// The alerts, called directly; the answers are console lines read from System.in.
public class ErrorAlertTest {

    @Test
    public void eachClassShowsItsRowWithTheInfoAndReturnsTheButton() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("\nOverwrite\nCancel\n\nQuit\nNo\n".getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        int[] codes = new int[6];
        try {
            NSWindow window = new NSWindow(new NSRect(0, 0, 200, 100), 0, 0, false);
            window.setTitle("W");
            NSPanel panel = new NSPanel(new NSRect(0, 0, 200, 100), 0, 0, false);
            codes[0] = MidiError.alert(MidiError.SysExBufferOverflow);
            codes[1] = SystemError.alert(SystemError.FileExists, "a.syx");
            codes[2] = MidiDumpError.alertSheet(MidiDumpError.SaveSysExMsg, panel);
            codes[3] = SystemError.alertSheet(SystemError.CantReadFile, "x.txt", window);
            codes[4] = OSVersionError.alert(OSVersionError.OSRequired_10_2);
            ErrorAlert.errorMsg = new String[][] { { "T", "a \u0001 b", "Yes", "No", null } };
            codes[5] = ErrorAlert.alertSheet(0, "X", window);
        } finally {
            System.setOut(stdout);
        }
        assertArrayEquals(new int[] { 1, 0, -1, 1, 1, 0 }, codes);
        assertEquals("alert \"MIDI SysEx buffer overflow !\" \"The MIDI system exclusif buffer has overflowed. Increase its size in the preference panel.\" [Ok]\n"
            + "alert \"File already exists !\" \"The file: a.syx already exists.\" [Cancel] [Overwrite]\n"
            + "critical alert \"SysEx messages not saved !\" \"Do you want to save changes made to the SysEx messages ?\" [Save] [Discard] [Cancel]\n"
            + "alert sheet on \"W\": \"Can't read a file !\" \"An error occures when reading the file: x.txt\" [OK]\n"
            + "critical alert \"MacOS 10.2 Required !\" \"This Application requires MacOS 10.2 (Jaguar) or later.\" [Quit]\n"
            + "alert \"T\" \"a X b\" [Yes] [No]\n", printed.toString("UTF-8"));
    }
}
