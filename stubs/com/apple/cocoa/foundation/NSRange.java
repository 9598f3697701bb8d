// Stand-in for Cocoa's Foundation NSRange: a location and a length.
package com.apple.cocoa.foundation;

public class NSRange {
    private final int location, length;

    public NSRange(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int location() {
        return location;
    }

    public int length() {
        return length;
    }

    public boolean equals(Object o) {
        return o instanceof NSRange && ((NSRange) o).location == location && ((NSRange) o).length == length;
    }

    public int hashCode() {
        return location * 31 + length;
    }
}
