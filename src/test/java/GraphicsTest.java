/*
 * Builds a window holding a 64x64 image view with a 32x32 image and calls Graphics' positioning
 * and animation methods on it. The mouse events and the view dumps are fed in as console lines
 * through System.in. The drag reads the mouse lines up to the mouse up; app.run then plays the
 * dissolve and slice animations while the wait and show lines sample the view tree. Each show
 * prints a block headed view - NSView, which the assertions split on.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import org.junit.Test;

// The image view animations, on a window made here; the console lines play the mouse and show the views.
public class GraphicsTest {

    @Test
    public void centresDragsDissolvesAndSlices() throws Exception {
        System.setIn(new ByteArrayInputStream(("mouse drag 20 10\nmouse drag 200 200\nshow NSView\nmouse drag 200 200\nmouse up 200 200\n"
            + "show NSView\nwait 0.1\nshow NSView\nwait 2\nshow NSView\n").getBytes()));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        NSApplication app = NSApplication.sharedApplication();
        NSWindow window = new NSWindow(new NSRect(0, 0, 300, 200), NSWindow.TitledWindowMask, NSWindow.Buffered, true);
        window.makeKeyAndOrderFront(null);
        NSImageView view = new NSImageView(new NSRect(100, 50, 64, 64));
        NSImage image = new NSImage();
        image.setSize(new NSSize(32, 32));
        view.setImage(image);
        window.contentView().addSubview(view);
        try {
            // 116,66 is where the 32x32 image sits when centred in the 64x64 view at 100,50: 100 +
            // (64 - 32) / 2 and 50 + (64 - 32) / 2.
            NSPoint centre = Graphics.imagePosInImageView(view);
            assertEquals(116, centre.x(), 0);
            assertEquals(66, centre.y(), 0);

            // The copy follows the drags (shown at 136,76 midway), kept inside the bounds.
            NSPoint end = Graphics.dragImageView(view, new NSRect(0, 0, 200, 120));
            // The first drag of 20,10 moves the copy from 116,66 to 136,76. The drag to 200,200 is
            // held back so the 32x32 copy stays inside 0,0,200,120, leaving it at 168,88, that is
            // 200 - 32 and 120 - 32.
            assertEquals(168, end.x(), 0);
            assertEquals(88, end.y(), 0);
            Graphics.dissolveImageView(view, new NSPoint(10, 10));
            Graphics.sliceImageView(view, new NSPoint(0, 0), new NSPoint(100, 50));
            // run works through the remaining console lines, so the dissolve and slice started
            // above only advance from here on.
            app.run();
        } finally {
            System.setOut(out);
        }
        // Splitting on the dump header gives one leading chunk plus one chunk per show, so four
        // shows make five parts.
        String[] shows = printed.toString().split("view - NSView ");
        assertEquals(printed.toString(), 5, shows.length);
        assertTrue(shows[1], shows[1].contains("NSImageView frame=136,76,32,32"));
        assertFalse(shows[2], shows[2].contains("frame=10,10,32,32")); // dissolved copy removed
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("NSImageView frame=(\\d+),(\\d+),32,32").matcher(shows[3]);
        assertTrue(shows[3], m.find()); // the sliding copy midway on the line to 100,50
        int x = Integer.parseInt(m.group(1));
        // The copy slides from 0,0 to 100,50, so midway its y is about half its x; one pixel of
        // rounding is allowed.
        assertTrue(shows[3], x > 0 && x < 100 && Math.abs(Integer.parseInt(m.group(2)) - x / 2) <= 1);
        assertFalse(shows[4], shows[4].contains(",32,32")); // arrived and removed
    }
}
