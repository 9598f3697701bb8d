// Stand-in for Cocoa's Foundation NSTimer: calls a selector on a target after an interval, once or repeatedly (see NSRunLoop).
package com.apple.cocoa.foundation;

public class NSTimer {
    final double interval;
    final Object target;
    final NSSelector selector;
    final Object userInfo;
    final boolean repeats;
    double fireTime;
    volatile boolean valid = true;
    boolean firing;

    public NSTimer(double seconds, Object target, NSSelector selector, Object userInfo, boolean repeats) {
        this.interval = seconds;
        this.target = target;
        this.selector = selector;
        this.userInfo = userInfo;
        this.repeats = repeats;
        fireTime = NSDate.currentTimeIntervalSinceReferenceDate() + seconds;
    }

    /** The timer never fires again. */
    public void invalidate() {
        valid = false;
    }
}
