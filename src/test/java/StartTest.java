/*
 * Starts the program in a fresh home and prints its opening state: the two windows, the default
 * buffer size and the MIDI source and destination lists.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The start, through Main.
public class StartTest {

    @Test
    public void startShowsMidiMessagesWindowAndConnectionPanel() throws Exception {
        String out = ProgramRun.start(ProgramRun.newHome("start"),
            "windows", "show infoTextView", "show Window", "show sourceOlView", "show destinationPopUp", "quit");
        assertTrue(out.contains("window \"Midi Messages\" shown"));
        assertTrue(out.contains("window \"Connections\" shown"));
        // 5120 is the default size of 5 times 1024.
        assertTrue(out.contains("SysEx buffer size: 5120"));
        assertTrue(out.contains("Show Connections panel"));
        // MIDI: both buses listed, the first source connected, the first destination selected
        assertTrue(out.contains("row 0 level 0: Bus 1 | 1"));
        assertTrue(out.contains("row 1 level 0: Bus 2 | 0"));
        assertTrue(out.contains("item 0 \"Bus 1\" tag=0 selected"));
        // The newline right after tag=0 proves that Bus 2 is not marked selected.
        assertTrue(out.contains("item 1 \"Bus 2\" tag=0\n"));
    }
}
