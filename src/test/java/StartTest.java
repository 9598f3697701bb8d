import static org.junit.Assert.*;

import org.junit.Test;

// P1: the start, through Main.
public class StartTest {

    @Test
    public void startShowsMidiMessagesWindowAndConnectionPanel() throws Exception {
        String out = ProgramRun.start(ProgramRun.newHome("start"),
            "windows", "show infoTextView", "show Window", "quit");
        assertTrue(out.contains("window \"Midi Messages\" shown"));
        assertTrue(out.contains("window \"Connections\" shown"));
        assertTrue(out.contains("SysEx buffer size: 5120"));
        assertTrue(out.contains("Show Connections panel"));
    }
}
