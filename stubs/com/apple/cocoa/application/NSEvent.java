// Stand-in for Cocoa's NSEvent: a key or mouse event made from a console line; the mouse location is where the last one happened.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;

public class NSEvent {
    public static final int LeftMouseDown = 1, LeftMouseUp = 2, LeftMouseDragged = 6, KeyDown = 10;
    public static final int LeftMouseUpMask = 1 << LeftMouseUp, LeftMouseDraggedMask = 1 << LeftMouseDragged;
    private static NSPoint mouseLocation = new NSPoint(0, 0);

    private final int type;
    private final String characters;
    private final short keyCode;

    NSEvent(int type, String characters, short keyCode) {
        this.type = type;
        this.characters = characters;
        this.keyCode = keyCode;
    }

    /** A mouse event at p in window w: the mouse location becomes that screen point. */
    static NSEvent mouse(int type, NSWindow w, NSPoint p) {
        mouseLocation = new NSPoint(w.frame().x() + p.x(), w.frame().y() + p.y());
        return new NSEvent(type, "", (short) 0);
    }

    /** In screen coordinates. */
    public static NSPoint mouseLocation() {
        return mouseLocation;
    }

    public int type() {
        return type;
    }

    public int clickCount() {
        // Always 1 for a mouse event; Cocoa counts repeated clicks, so a double click gives 2.
        return type == KeyDown ? 0 : 1;
    }

    public String characters() {
        return characters;
    }

    public short keyCode() {
        return keyCode;
    }
}
