/*
 * Runs the program three times on one home. The quit alert for an edited SysEx list must keep the
 * program running on Cancel and write the list to the named file on Save. The SysEx window opens
 * at start only if it was open when the program last quit with a save, and Discard writes nothing
 * at all.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

// Quitting with the SysEx list edited, and the SysEx window's visibility, through Main.
public class QuitTest {

    @Test
    public void unsavedListAsksSaveDiscardCancelAndWindowVisibilityIsKept() throws Exception {
        File home = ProgramRun.newHome("quit");
        String alert = "critical alert \"SysEx messages not saved !\" \"Do you want to save changes made to the SysEx messages ?\" [Save] [Discard] [Cancel]";
        // The "windows" line after Cancel shows that the program is still running.
        String out = ProgramRun.start(home, "click 803", "click addSysExButton", "edit tableView 0 message \"f0 43 1 f7\"",
            "quit", "Cancel", "windows", "quit", "Save", "", "quit", "Save", "saved");
        assertTrue(out.contains(alert + "\nwindow sysExWindow \"SysEx Messages\" visible key edited"));
        // The message typed as "f0 43 1 f7" is saved as two-digit uppercase bytes after an empty
        // name and a tab.
        assertEquals("\tF0 43 01 F7\n", new String(Files.readAllBytes(new File(home, "saved.txt").toPath()), "UTF-8"));

        out = ProgramRun.start(home, "close sysExWindow", "quit");
        String restored = "window \"SysEx Messages\" shown\nwindow \"Midi Messages\" shown";
        assertTrue(out.contains(restored));
        // The second run closed the window, so this start does not reopen it.
        out = ProgramRun.start(home, "click 803", "click addSysExButton", "quit", "Discard", "windows");
        assertFalse(out.contains(restored));
        // Nothing is printed after the alert, so "windows" had no effect once Discard was chosen.
        assertTrue(out.endsWith(alert + "\n"));
        assertEquals(2, home.list().length); // Library and saved.txt: nothing written
    }
}
