// Stand-in for Cocoa's Foundation NSMutableRect: a changeable NSRect.
package com.apple.cocoa.foundation;

public class NSMutableRect extends NSRect {
    public NSMutableRect(NSRect rect) {
        super(rect.x, rect.y, rect.width, rect.height);
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
