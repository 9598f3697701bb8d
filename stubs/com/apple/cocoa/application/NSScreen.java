// Stand-in for Cocoa's NSScreen: one 1024 x 768 main screen.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSScreen {
    private static final NSScreen main = new NSScreen();

    public static NSScreen mainScreen() {
        return main;
    }

    public NSRect frame() {
        // Fixed, unlike a real display.
        return new NSRect(0, 0, 1024, 768);
    }
}
