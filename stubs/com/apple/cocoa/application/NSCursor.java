// Stand-in for Cocoa's NSCursor: the named mouse cursors (nothing is shown).
package com.apple.cocoa.application;

public class NSCursor {
    private static final NSCursor arrow = new NSCursor("arrow"), iBeam = new NSCursor("I-beam");
    private final String name;

    private NSCursor(String name) {
        this.name = name;
    }

    public static NSCursor arrowCursor() {
        return arrow;
    }

    public static NSCursor IBeamCursor() {
        return iBeam;
    }

    public String toString() {
        return name;
    }
}
