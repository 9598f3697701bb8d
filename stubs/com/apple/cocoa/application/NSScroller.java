// Stand-in for Cocoa's NSScroller: a scroll view's scroll bar (15 points wide).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSScroller extends NSControl {
    public NSScroller() {
        super(new NSRect(0, 0, 15, 0));
    }
}
