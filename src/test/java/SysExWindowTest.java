/*
 * Drives the SysEx messages window in a separate program process: the menu item, adding and
 * editing rows, typing hex into the send field, sending and recording, sorting, saving, loading
 * with and without merge, and the file restored at the next start. The first test reuses one home
 * for three runs, so later runs see the file that earlier ones saved. The second test checks how
 * bytes are normalised and limited, that short text is not sent, and what happens to a stored file
 * that has disappeared, and it also calls SysExController.stringToSysEx directly.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

// The SysEx messages window, through Main.
public class SysExWindowTest {

    /**
     * Reads a whole file as UTF-8 text.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void addEditSendSortSaveLoadAndReload() throws Exception {
        File home = ProgramRun.newHome("sysex");
        // "show 803" comes before and after the click, so the menu item's state can be compared.
        // The record button is on, so the message sent is shown in outlineView.
        String out = ProgramRun.start(home, "show 803", "click 803", "show 803", "click recordButton",
            "click addSysExButton", "show tableView", "edit tableView 0 name Zeta", "edit tableView 0 message \"f0 1 f7\"",
            "click addSysExButton", "edit tableView 1 name Alpha", "select tableView 0", "show sysExTextField",
            "type sysExTextField \"F0 4x3 zz 10 F7\"", "show sysExTextField", "click sendToButton", "wait 0.5",
            "show outlineView", "click sortSysExButton", "show tableView", "windows", "click saveSysExButton", "list",
            "windows", "quit");
        // Before the window opens, its menu item is enabled.
        assertTrue(out.contains("item 803 \"SysEx Messages\" enabled"));
        // Once the window is open, the item is disabled.
        assertTrue(out.contains("item 803 \"SysEx Messages\" disabled"));
        // A new row starts with an empty name and the message F0 F7, and its name cell is being
        // edited.
        assertTrue(out.contains("editing tableView row 0 column name\nview tableView NSTableView frame=0,90,420,240\n  columns: name message\n  row 0 selected:  | F0 F7"));
        // "f0 1 f7" is shown as F0 01 F7.
        assertTrue(out.contains("value=\"F0 01 F7\""));
        // Non-hex characters are dropped from the typed text, so 4x3 reads as 43 and zz leaves no
        // byte.
        assertTrue(out.contains("value=\"F0 43 10 F7\""));
        // The four bytes sent come back through the recorded events.
        assertTrue(out.contains("System Exclusive | Yamaha (4 bytes)"));
        // Sorting orders the rows by name, so Alpha comes before Zeta.
        assertTrue(out.contains("  row 0: Alpha | F0 F7\n  row 1: Zeta | F0 01 F7"));
        assertTrue(out.contains("window sysExWindow \"SysEx Messages\" visible key edited"));
        // After saving, the window no longer reports itself edited.
        assertTrue(out.contains("window sysExWindow \"SysEx Messages\" visible key frame"));
        // Each saved line is the name, a tab, then the bytes.
        assertEquals("Alpha\tF0 F7\nZeta\tF0 01 F7\n", read(new File(home, "list.txt")));

        // Load, Load with Merge, Load without Merge; the last file comes back at the next start.
        Files.write(new File(home, "other.txt").toPath(), "Beta\tF0 43 00 F7\n".getBytes("UTF-8"));
        out = ProgramRun.start(home, "click loadFileButton", "list.txt", "click loadFileButton", "toggle", "other.txt",
            "show tableView", "select tableView 0", "click removeSysExButton", "show tableView",
            "click loadFileButton", "list.txt", "show tableView", "quit", "Save");
        // One table holds rows from both files, Zeta from list.txt and Beta from other.txt.
        assertTrue(out.contains("  row 0: Zeta | F0 01 F7\n  row 1: Beta | F0 43 00 F7"));
        assertTrue(out.contains("columns: name message\n  row 0: Beta | F0 43 00 F7\n"));
        // The last listing is followed by the quit alert, because the list was changed after
        // loading.
        assertTrue(out.contains("columns: name message\n  row 0: Zeta | F0 01 F7\nwindow \"SysEx Messages\" shown\ncritical alert"));
        assertEquals("Zeta\tF0 01 F7\n", read(new File(home, "list.txt"))); // saved to the file loaded last
        out = ProgramRun.start(home, "show tableView", "quit");
        // The next start loads the last file again without any console command.
        assertTrue(out.endsWith("columns: name message\n  row 0: Zeta | F0 01 F7\n"));
    }

    @Test
    public void bytesAreNormalisedShortTextIsNotSentAndAMissingFileIsDropped() throws Exception {
        File home = ProgramRun.newHome("sysexrules");
        // Loading gone.txt stores its path, and the file is deleted before the third run.
        Files.write(new File(home, "gone.txt").toPath(), "A\tF0 43 F7\n".getBytes("UTF-8"));
        String out = ProgramRun.start(home, "click 803", "click recordButton", "click addSysExButton",
            "edit tableView 0 message f0437f", "show tableView",
            "edit tableView 0 message \"f0 1 2 3 4 5 6 7 8 9 a b c d e f 10 f7\"", "show tableView",
            "type sysExTextField \"\u00df1g\"", "show sysExTextField",
            "type sysExTextField f0f7", "show sysExTextField", "click sendToButton", "wait 0.5", "show msgNumberText",
            "click loadFileButton", "gone.txt", "quit", "Discard");
        // Hex written without spaces is read in pairs: f0437f gives F0 43 7F.
        assertTrue(out.contains("row 0 selected:  | F0 43 7F\n"));
        // Eighteen bytes are given, but only the first sixteen are kept, up to 0F, and 10 and F7
        // are dropped.
        assertTrue(out.contains("row 0 selected:  | F0 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F\n"));
        // ß and g are dropped and the lone 1 is padded to 01.
        assertTrue(out.contains("value=\"01\""));
        assertTrue(out.contains("value=\"F0 F7\""));
        // a token that is not hex is one 00 byte, also the 16th
        int[] bytes = SysExController.stringToSysEx("F0 1 2 3 4 5 6 7 8 9 A B C D E ZZ");
        // Sixteen tokens give sixteen bytes, and ZZ becomes the last one, a 0.
        assertEquals(16, bytes.length);
        assertEquals(0, bytes[15]);
        // No SysEx was recorded, so the two-byte F0 F7 was not sent.
        assertFalse(out.contains("System Exclusive |"));
        new File(home, "gone.txt").delete();
        // At this start the stored file is missing, so a read error is reported.
        out = ProgramRun.start(home, "", "show tableView", "quit");
        assertTrue(out.contains("\"Can't read a file !\""));
        // The missing file's path is also removed from the preferences.
        assertFalse(read(new File(home, "Library/Preferences/mididump.plist")).contains("SysExMessageFile"));
    }
}
