/*
 * Drives the program twice through ProgramRun on the same home folder. The first run selects both
 * source rows, picks Bus 2 as destination, turns MIDI thru and the info drawer on, then closes the
 * Connections panel. The second run checks that those choices come back. Menu item 369452 reads
 * disabled while the panel is up and enabled after it is closed.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

// The Connections panel; its settings are stored on close and restored at the next start.
public class ConnectionsPanelTest {

    @Test
    public void panelSettingsAreStoredOnCloseAndRestored() throws Exception {
        File home = ProgramRun.newHome("connections");
        // rows of sourceOlView (window 10,90 280x150) from the top: row 0 at y 230, row 1 at y 215
        String out = ProgramRun.start(home,
            "mouse click 50 230 connectionPanel", "mouse click 50 215 connectionPanel",
            "mouse click 250 230 connectionPanel", "show sourceOlView",
            "choose destinationPopUp \"Bus 2\"", "click midiThruButton", "click infoButton",
            "show infoDrawer", "show 369452", "close connectionPanel", "show 369452", "quit");
        assertTrue(out.contains("row 0 level 0: Bus 1 | 0\n  row 1 level 0: Bus 2 | 1"));
        assertTrue(out.contains("drawer infoDrawer open"));
        assertTrue(out.contains("item 369452 \"Show Connections panel\" disabled"));
        assertTrue(out.contains("item 369452 \"Show Connections panel\" enabled"));

        // This second start reuses home, so every setting asserted below can only come from what
        // the first run stored. The panel starts hidden and only shows once item 369452 is
        // clicked.
        out = ProgramRun.start(home, "windows", "click 369452", "show connectionPanel", "show infoDrawer", "quit");
        assertTrue(out.contains("window connectionPanel \"Connections\" hidden"));
        assertTrue(out.contains("window connectionPanel \"Connections\" visible"));
        assertTrue(out.contains("row 0 level 0: Bus 1 | 0\n    row 1 level 0: Bus 2 | 1"));
        assertTrue(out.contains("title=\"MIDI thru\" state=1"));
        assertTrue(out.contains("item 1 \"Bus 2\" tag=0 selected"));
        assertTrue(out.contains("title=\"Info\" state=1"));
        assertTrue(out.contains("drawer infoDrawer open"));
    }
}
