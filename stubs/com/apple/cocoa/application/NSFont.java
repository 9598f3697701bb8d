// Stand-in for Cocoa's NSFont: a font name and size.
package com.apple.cocoa.application;

public class NSFont {
    private final String name;
    private final float size;

    private NSFont(String name, float size) {
        this.name = name;
        this.size = size;
    }

    public static NSFont systemFontOfSize(float size) {
        return new NSFont("LucidaGrande", size);
    }

    public static NSFont fontWithNameAndSize(String name, float size) {
        // Any name gives a font here; Cocoa returns null when no font has that name.
        return new NSFont(name, size);
    }

    public String toString() {
        return name + " " + size;
    }
}
