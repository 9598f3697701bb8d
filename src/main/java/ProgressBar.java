/*
 * Provides one shared progress window for the whole application. A static initializer builds a
 * titled 260x60 window near the top of the main screen, holding a progress indicator. Static
 * methods show the window, hide it and set its value. start should run before setStep, because
 * start chooses between indeterminate and determinate mode and resets the step.
 */
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSRect;

public class ProgressBar  {
    static private NSWindow window=null;
    static private NSProgressIndicator progressBar;
    static private boolean indeterminateType=true;
    static private double step=0.0;
    static {
        NSScreen screen = NSScreen.mainScreen();
        NSRect frame = screen.frame();
        // Centers the window horizontally: on a 1440-wide screen, x is (1440-260)/2 = 590. Cocoa
        // measures y from the bottom, so the window sits 200 points below the top of the screen.
        window = new NSWindow(new NSRect((frame.width()-260)/2,frame.height()-200,260, 60),// Rect
                            NSWindow.TitledWindowMask,          // Window style
                            NSWindow.Buffered,                  // Backing
                            true);                              // Defer creation
        window.setTitle(NSBundle.localizedString("Loading, please wait...","ProgressBar",null));
        NSView content = window.contentView();
        progressBar=new NSProgressIndicator(new NSRect(20,20,220,20));
        content.addSubview(progressBar);
    }
    
    public static void start() {
        start(true);
    }
    
    public static  void start(boolean type) {
        step=0;
        indeterminateType=type;
        if (indeterminateType) {
            progressBar.setIndeterminate(true);
            // Threaded animation keeps the indeterminate bar moving while the main thread is busy.
            progressBar.setUsesThreadedAnimation(true);
            progressBar.startAnimation(null);
        } else {
            progressBar.setIndeterminate(false);
        }
        // Both modes bring the window to the front; stop only orders it out again.
        window.makeKeyAndOrderFront(null);
    }
    
    public static  void stop() {
        window.orderOut(null);
    }
    
    public static  void setStep(double s) {
        step=s;
        progressBar.setDoubleValue(step);
        // Draws at once, so the new value shows even while the caller holds the event loop.
        progressBar.displayIfNeeded();
    }
}
