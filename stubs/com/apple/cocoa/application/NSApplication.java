// Stand-in for Cocoa's NSApplication: loads nibs, runs the loop (timers and console lines), key and main window, sheets, modal runs, the responder chain.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSApplication {
    /** Every window, back to front. */
    static final List<NSWindow> windows = new ArrayList<NSWindow>();
    private static NSApplication shared;

    private Object delegate;
    private NSMenu mainMenu;
    NSWindow keyWindow, mainWindow;
    private boolean terminated;
    private Integer stopCode; // set by stopModal..., taken by runModalForWindow
    private final Map<NSWindow, Object[]> sheets = new HashMap<NSWindow, Object[]>(); // delegate, selector, context

    public static NSApplication sharedApplication() {
        if (shared == null) shared = new NSApplication();
        return shared;
    }

    /** The AppKit release this stand-in follows (Mac OS X 10.5). */
    public static double appkitVersionNumber() {
        // A fixed value, whatever the running system; Cocoa reports the AppKit actually loaded.
        return 949.0;
    }

    public static boolean loadNibNamed(String name, Object owner) {
        return NibLoader.load(name, owner) != null;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public NSMenu mainMenu() {
        return mainMenu;
    }

    public void setMainMenu(NSMenu menu) {
        mainMenu = menu;
    }

    public NSWindow mainWindow() {
        return mainWindow;
    }

    /** Calls name on target when it has such a method (any access); null otherwise. */
    static Object send(Object target, String name, Object... args) {
        return NSSelector.respondsTo(target, name, args.length) ? new NSSelector(name, null).invoke(target, args) : null;
    }

    /** Launches, then performs console lines and timers until terminate; end of input quits. */
    public void run() {
        Console.start(System.in);
        if (terminated) return;
        send(delegate, "applicationWillFinishLaunching", new NSNotification("NSApplicationWillFinishLaunchingNotification", this));
        send(delegate, "applicationDidFinishLaunching", new NSNotification("NSApplicationDidFinishLaunchingNotification", this));
        while (!terminated && Console.step()) {
        }
        if (!terminated) terminate(this);
    }

    public void terminate(Object sender) {
        if (Boolean.FALSE.equals(send(delegate, "applicationShouldTerminate", this))) return;
        send(delegate, "applicationWillTerminate", new NSNotification("NSApplicationWillTerminateNotification", this));
        // Cocoa's terminate exits the process and never returns; here it only sets a flag that
        // ends the loop, and the caller goes on.
        terminated = true;
    }

    /** Fires the timers until the date (no console line is taken); no event is returned. */
    public NSEvent nextEventMatchingMask(int mask, NSDate until, String mode, boolean dequeue) {
        do {
            NSRunLoop.fireDueTimers();
            Console.pause();
        } while (until != null && NSDate.currentTimeIntervalSinceReferenceDate() < until.timeIntervalSinceReferenceDate());
        // Always null here; Cocoa returns the next matching event, and null only once the date has
        // passed.
        return null;
    }

    // Key and main window: the last window ordered front (a panel never becomes main).
    void ordered(NSWindow w, boolean front) {
        windows.remove(w);
        if (front) {
            windows.add(w);
            keyWindow = w;
            if (!(w instanceof NSPanel)) mainWindow = w;
        } else {
            windows.add(0, w);
            if (keyWindow == w) keyWindow = frontmost(false);
            if (mainWindow == w) mainWindow = frontmost(true);
        }
    }

    private NSWindow frontmost(boolean main) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            NSWindow w = windows.get(i);
            if (w.isVisible() && !(main && w instanceof NSPanel)) return w;
        }
        return null;
    }

    // Sheets: the sheet shows on the window; endSheet calls didEnd(sheet, code, context) on the delegate.
    public void beginSheet(NSWindow sheet, NSWindow window, Object delegate, NSSelector didEnd, Object context) {
        sheets.put(sheet, new Object[] { delegate, didEnd, context });
        if (!(sheet instanceof NSAlertPanel)) sheet.orderFront("shown as a sheet on \"" + (window == null ? "" : window.title()) + "\"");
    }

    public void endSheet(NSWindow sheet) {
        endSheet(sheet, -1000);
    }

    public void endSheet(NSWindow sheet, int code) {
        Object[] s = sheets.remove(sheet);
        if (s != null && s[0] != null && s[1] != null) ((NSSelector) s[1]).invoke(s[0], new Object[] { sheet, code, s[2] });
    }

    /**
     * Runs until stopModal: an alert is answered by the next console line; for any other window
     * (shown by its caller) the console and timers keep going. A stop that came before the run ends it.
     */
    public int runModalForWindow(NSWindow window) {
        try {
            if (window instanceof NSAlertPanel) {
                int code = ((NSAlertPanel) window).answer();
                if (sheets.containsKey(window)) endSheet(window, code);
                else stopModalWithCode(code);
            }
            while (stopCode == null && !terminated) {
                if (!Console.step()) stopCode = -1001; // input ended: aborted
            }
            return stopCode == null ? -1001 : stopCode;
        } finally {
            stopCode = null;
        }
    }

    public void stopModal() {
        stopCode = -1000;
    }

    public void stopModalWithCode(int code) {
        stopCode = code;
    }

    /**
     * The object an action goes to: the target, or the first of the chain key window, its delegate,
     * its document, the same for the main window, the application, its delegate, the document
     * controller, that has the action method.
     */
    Object targetForAction(NSSelector action, Object target) {
        if (target != null) return target;
        List<Object> chain = new ArrayList<Object>();
        for (NSWindow w : new NSWindow[] { keyWindow, mainWindow }) {
            if (w != null) {
                chain.add(w);
                chain.add(w.delegate());
                chain.add(NSDocument.documentForWindow(w));
            }
        }
        chain.add(this);
        chain.add(delegate);
        chain.add(NSDocumentController.sharedDocumentController());
        for (Object o : chain) {
            if (NSSelector.respondsTo(o, action.name(), 1)) return o;
        }
        return null;
    }

    void sendAction(NSSelector action, Object target, Object sender) {
        Object t = targetForAction(action, target);
        if (t != null) action.invoke(t, new Object[] { sender });
    }
}
