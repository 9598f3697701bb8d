/*
 * Runs ProgressBar in the test's own JVM. System.in gets one console line and System.out goes to a
 * buffer, so the window's shown and hidden states and the indicator value can be read back as
 * text.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.apple.cocoa.application.NSApplication;

import org.junit.Test;

// The shared progress window shown by start, stepped after start(false), hidden by stop.
public class ProgressBarTest {

    @Test
    public void startStepStop() throws Exception {
        System.setIn(new ByteArrayInputStream("show NSProgressIndicator\n".getBytes()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush makes each printed line reach the buffer immediately.
        System.setOut(new PrintStream(printed, true));
        try {
            ProgressBar.start(false);
            ProgressBar.setStep(40);
            NSApplication.sharedApplication().run();
            ProgressBar.stop();
        } finally {
            System.setOut(out);
        }
        String s = printed.toString();
        assertTrue(s, s.contains("window \"Loading, please wait...\" shown"));
        // The value 40.0 comes from setStep(40) after start(false).
        assertTrue(s, s.contains("NSProgressIndicator frame=20,20,220,20 value=40.0"));
        assertTrue(s, s.contains("window \"Loading, please wait...\" hidden"));
    }
}
