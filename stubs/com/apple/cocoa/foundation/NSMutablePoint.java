// Stand-in for Cocoa's Foundation NSMutablePoint: a changeable NSPoint.
package com.apple.cocoa.foundation;

public class NSMutablePoint extends NSPoint {
    public NSMutablePoint(NSPoint point) {
        super(point.x, point.y);
    }
}
