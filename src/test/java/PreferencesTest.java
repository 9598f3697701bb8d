/*
 * Tests the preferences window end to end: ProgramRun starts the program as its own process with
 * scripted console lines, then the test matches the printed text and the mididump.plist written
 * under the test's home. The first test runs the program twice on one home, so the second run
 * opens with what the first run's OK stored. The second test feeds sizes below, at and above the
 * allowed range.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

// The application preferences, through Main.
public class PreferencesTest {

    /**
     * Reads the preferences file as UTF-8 text; this throws if the program has not written the
     * file yet.
     */
    static String plist(File home) throws Exception {
        return new String(Files.readAllBytes(new File(home, "Library/Preferences/mididump.plist").toPath()), "UTF-8");
    }

    @Test
    public void okAppliesAndStoresTheSizeCancelStoresNothing() throws Exception {
        File home = ProgramRun.newHome("prefs");
        String out = ProgramRun.start(home, "click preferencesItem", "show preferenceWindow",
            "type sysExBufferSizeTextField 16", "click enableSourcesCheckButton", "click okButton", "show infoTextView",
            "close connectionPanel", "quit");
        // The window is shown before anything is typed, so value 5 is the size a fresh home starts
        // with.
        assertTrue(out.contains("value=\"5\""));
        // This state is also shown before the click, so sources start disabled.
        assertTrue(out.contains("title=\"Enable sources\" state=0"));
        // The applied size is 16 × 1024 = 16384 bytes.
        assertTrue(out.contains("text: SysEx buffer size: 16384"));
        // The second run uses the same home. Cancel must throw away both the typed 30 and the
        // toggle.
        out = ProgramRun.start(home, "click preferencesItem", "show preferenceWindow",
            "type sysExBufferSizeTextField 30", "click enableSourcesCheckButton", "click cancelButton",
            "close connectionPanel", "quit");
        // The field opens with the 16 that the first run's OK stored.
        assertTrue(out.contains("value=\"16\""));
        assertTrue(out.contains("title=\"Enable sources\" state=1"));
        // The file still holds 16 and true, so Cancel stored neither change.
        assertTrue(plist(home).matches("(?s).*<key>SysExBufferSize</key>\\s*<integer>16</integer>.*<key>EnableSources</key>\\s*<true/>.*"));
        // with sources enabled each source is stored connected once
        assertTrue(plist(home).matches("(?s).*<key>MCConnectedSources</key>\\s*<array>\\s*<integer>(-?\\d+)</integer>\\s*<integer>(?!\\1<)-?\\d+</integer>\\s*</array>.*"));
    }

    @Test
    public void sizesOutside5To99AreSetBackTo5() throws Exception {
        // A new home per test means there is no stored size from earlier runs.
        File home = ProgramRun.newHome("prefsrange");
        String out = ProgramRun.start(home, "click preferencesItem", "type sysExBufferSizeTextField 4", "click okButton",
            "show sysExBufferSizeTextField", "click preferencesItem", "type sysExBufferSizeTextField 99", "click okButton",
            "click preferencesItem", "type sysExBufferSizeTextField 200", "click okButton",
            "show sysExBufferSizeTextField", "show infoTextView", "quit");
        // 4 is below the range, so after OK the field reads 5.
        assertTrue(out.contains("closed\nview sysExBufferSizeTextField NSTextField frame=200,95,60,22 value=\"5\""));
        // In this order, 99 is kept (99 × 1024 = 101376) and 200 falls back to 5 (5 × 1024 =
        // 5120).
        assertTrue(out.contains("SysEx buffer size: 5120\n  text: SysEx buffer size: 101376\n  text: SysEx buffer size: 5120\n"));
        // The last field shown, after 200, reads 5 and is followed directly by the final
        // infoTextView dump.
        assertTrue(out.endsWith("value=\"5\"\n" + out.substring(out.lastIndexOf("view infoTextView"))));
        assertTrue(plist(home).matches("(?s).*<key>SysExBufferSize</key>\\s*<integer>5</integer>.*"));
    }
}
