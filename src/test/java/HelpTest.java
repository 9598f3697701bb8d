/*
 * Checks Help menu item 981 twice: once with the program's usual resources, and once with a bundle
 * folder put first on java.class.path that holds Info.plist but no help file.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

// The Help menu item opens the help window with the bundle's help text, from the start.
public class HelpTest {

    @Test
    public void helpItemOpensHelpWindowWithHelpText() throws Exception {
        String out = ProgramRun.start(ProgramRun.newHome("help"), "show 981", "click 981", "show textView", "quit");
        assertTrue(out, out.contains("item 981 \"Midi Dump Help\" enabled"));
        assertTrue(out, out.contains("window \"Midi Dump Help\" shown"));
        assertTrue(out, out.contains("text: Midi Dump Help"));
        assertTrue(out, out.contains("text: SysEx Messages window: Add, Remove"));
    }

    // Without a help file beside Info.plist (the bundle's resource folder) the item is disabled.
    @Test
    public void withoutHelpFileItemReadsHelpNotAvailable() throws Exception {
        // The folder holds only a copy of Info.plist and is put ahead of the usual class path, so
        // no help file sits beside it.
        File home = ProgramRun.newHome("nohelp"), bundle = new File(home, "bundle");
        bundle.mkdirs();
        InputStream in = getClass().getResourceAsStream("/Info.plist");
        Files.copy(in, new File(bundle, "Info.plist").toPath());
        in.close();
        String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", bundle + File.pathSeparator + classPath);
        try {
            String out = ProgramRun.start(home, "show 981", "click 981", "windows", "quit");
            assertTrue(out, out.contains("item 981 \"Help not available\" disabled"));
            assertTrue(out, out.contains("disabled: 981"));
            assertFalse(out, out.contains("window \"Midi Dump Help\" shown"));
        } finally {
            // The class path is put back in finally so that later tests in the same JVM see the
            // usual resources again.
            System.setProperty("java.class.path", classPath);
        }
    }
}
