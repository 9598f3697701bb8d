// Stand-in for Cocoa's Foundation NSRect: an origin and a size in floats, with the rectangle geometry the program uses.
package com.apple.cocoa.foundation;

public class NSRect {
    float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /** Smaller by dx on the left and right, dy at the bottom and top (larger when negative). */
    public NSRect rectByInsettingRect(float dx, float dy) {
        return new NSRect(x + dx, y + dy, width - 2 * dx, height - 2 * dy);
    }

    /** The common part, or an empty rectangle at 0, 0. */
    public NSRect rectByIntersectingRect(NSRect r) {
        float x0 = Math.max(x, r.x), y0 = Math.max(y, r.y);
        float x1 = Math.min(x + width, r.x + r.width), y1 = Math.min(y + height, r.y + r.height);
        if (x1 <= x0 || y1 <= y0) return new NSRect(0, 0, 0, 0);
        return new NSRect(x0, y0, x1 - x0, y1 - y0);
    }

    /** The smallest rectangle holding both (an empty one does not count). */
    public NSRect rectByUnioningRect(NSRect r) {
        // When both are empty, this gives a copy of this rectangle; Cocoa gives a zero rectangle
        // at 0, 0.
        if (r.isEmpty()) return new NSRect(x, y, width, height);
        if (isEmpty()) return new NSRect(r.x, r.y, r.width, r.height);
        float x0 = Math.min(x, r.x), y0 = Math.min(y, r.y);
        float x1 = Math.max(x + width, r.x + r.width), y1 = Math.max(y + height, r.y + r.height);
        return new NSRect(x0, y0, x1 - x0, y1 - y0);
    }

    /** Whole-number edges enclosing this rectangle. */
    public NSRect rectByMakingIntegral() {
        if (isEmpty()) return new NSRect(0, 0, 0, 0);
        float x0 = (float) Math.floor(x), y0 = (float) Math.floor(y);
        return new NSRect(x0, y0, (float) Math.ceil(x + width) - x0, (float) Math.ceil(y + height) - y0);
    }

    /** True when this rectangle is not empty and lies wholly inside r. */
    public boolean isSubrectOfRect(NSRect r) {
        return !isEmpty() && x >= r.x && y >= r.y && x + width <= r.x + r.width && y + height <= r.y + r.height;
    }

    public boolean equals(Object o) {
        if (!(o instanceof NSRect)) return false;
        NSRect r = (NSRect) o;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    public int hashCode() {
        return ((Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31
            + Float.floatToIntBits(width)) * 31 + Float.floatToIntBits(height);
    }
}
