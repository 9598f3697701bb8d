// Stand-in for Cocoa's NSProgressIndicator: a bar's state (indeterminate, animating, value).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSProgressIndicator extends NSView {
    boolean indeterminate = true, threaded, animating;
    double value;

    public NSProgressIndicator(NSRect frame) {
        super(frame);
    }

    public void setIndeterminate(boolean flag) {
        indeterminate = flag;
    }

    public void setUsesThreadedAnimation(boolean flag) {
        threaded = flag;
    }

    /**
     * Only a flag is set here; nothing animates, unlike Cocoa.
     */
    public void startAnimation(Object sender) {
        animating = true;
    }

    public void setDoubleValue(double value) {
        this.value = value;
    }
}
