// Stand-in for Cocoa's Foundation NSPoint: an x, y point in floats.
package com.apple.cocoa.foundation;

public class NSPoint {
    float x, y;

    public NSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public boolean equals(Object o) {
        return o instanceof NSPoint && ((NSPoint) o).x == x && ((NSPoint) o).y == y;
    }

    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }
}
