// Stand-in for Cocoa's NSBezierPath: fills are not rendered (there is no screen).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSBezierPath {
    /** The last rectangle filled, and its colour (what would be on the screen). */
    static NSRect lastFill;
    static NSColor lastFillColor;

    public static void fillRect(NSRect rect) {
        lastFill = rect;
        lastFillColor = NSColor.current;
        NSGraphics.filled(rect, NSColor.current);
    }
}
