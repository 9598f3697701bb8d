// Stand-in for Cocoa's Foundation NSRunLoop: holds the timers; the application's loop fires them with fireDueTimers.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSRunLoop {
    private static final NSRunLoop loop = new NSRunLoop();
    private static final List<NSTimer> timers = new ArrayList<NSTimer>();

    public static NSRunLoop currentRunLoop() {
        // Every thread gets this same loop; Cocoa gives each thread its own.
        return loop;
    }

    /** There is one loop and one mode: the mode is not looked at. */
    public void addTimerForMode(NSTimer timer, String mode) {
        synchronized (timers) {
            if (!timers.contains(timer)) timers.add(timer);
        }
    }

    /**
     * Fires every due timer (selector called on its target with the timer), reschedules the
     * repeating ones and drops the others. Called by the AppKit stand-in's loop. A callback may
     * add or invalidate timers, or run the loop again (a timer never fires inside its own call).
     */
    public static void fireDueTimers() {
        double now = NSDate.currentTimeIntervalSinceReferenceDate();
        List<NSTimer> due = new ArrayList<NSTimer>();
        synchronized (timers) {
            for (int i = timers.size() - 1; i >= 0; i--) {
                if (!timers.get(i).valid) timers.remove(i);
            }
            for (NSTimer t : timers) {
                if (t.fireTime <= now && !t.firing) due.add(t);
            }
        }
        for (NSTimer t : due) {
            if (!t.valid) continue;
            if (t.repeats) {
                t.fireTime += Math.max(t.interval, 0.0001);
                if (t.fireTime <= now) t.fireTime = now + Math.max(t.interval, 0.0001);
            } else {
                t.valid = false;
            }
            t.firing = true;
            try {
                t.selector.invoke(t.target, new Object[] { t });
            } finally {
                t.firing = false;
            }
        }
    }
}
