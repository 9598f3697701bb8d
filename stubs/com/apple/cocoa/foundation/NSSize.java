// Stand-in for Cocoa's Foundation NSSize: a width and height in floats.
package com.apple.cocoa.foundation;

public class NSSize {
    private final float width, height;

    public NSSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public NSSize(NSSize size) {
        this(size.width, size.height);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean equals(Object o) {
        return o instanceof NSSize && ((NSSize) o).width == width && ((NSSize) o).height == height;
    }

    public int hashCode() {
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }
}
