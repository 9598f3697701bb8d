/*
 * Opens the filter sheet twice through ProgramRun, ending it once with OK and once with Cancel. It
 * checks the printed sheet lines and that the panel ends up hidden.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The filter sheet on the Midi Messages window, through Main.
public class FilterSheetTest {

    @Test
    public void okEndsTheSheetPrintingEndFilterCancelEndsIt() throws Exception {
        String out = ProgramRun.start(ProgramRun.newHome("filter"), "click filterButton", "click filterOKButton",
            "click filterButton", "click filterCancelButton", "windows", "quit");
        String sheet = "window \"Filter\" shown as a sheet on \"Midi Messages\"\n";
        // Only the OK path prints end filter before the close line; the Cancel path goes straight
        // to closed.
        assertTrue(out.contains(sheet + "end filter\nwindow \"Filter\" closed\n" + sheet + "window \"Filter\" closed\n"));
        assertTrue(out.contains("window filterPanel \"Filter\" hidden"));
    }
}
