// Stand-in for Cocoa's NSView: a rectangle in its superview with subviews and Cocoa's geometry (from the bottom left, top down when flipped); nothing reaches a screen.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import java.util.ArrayList;
import java.util.List;

public class NSView {
    public static final int HeightSizable = 16;

    private NSRect frame;
    private float boundsX, boundsY; // bounds origin: moved by scrolling
    private NSView superview;
    NSWindow window; // set on a window's content view only
    final List<NSView> subviews = new ArrayList<NSView>();
    private NSMenu menu;
    private int autoresizingMask;
    private boolean needsDisplay;

    public NSView(NSRect frame) {
        this.frame = frame;
    }

    public NSRect frame() {
        return frame;
    }

    public void setFrame(NSRect frame) {
        this.frame = frame;
    }

    public void setFrameOrigin(NSPoint p) {
        frame = new NSRect(p.x(), p.y(), frame.width(), frame.height());
    }

    public void setFrameSize(NSSize s) {
        frame = new NSRect(frame.x(), frame.y(), s.width(), s.height());
    }

    public NSRect bounds() {
        return new NSRect(boundsX, boundsY, frame.width(), frame.height());
    }

    void setBoundsOrigin(float x, float y) {
        boundsX = x;
        boundsY = y;
    }

    public boolean isFlipped() {
        return false;
    }

    public NSView superview() {
        return superview;
    }

    public NSWindow window() {
        return superview != null ? superview.window() : window;
    }

    public void addSubview(NSView view) {
        view.removeFromSuperview();
        subviews.add(view);
        view.superview = this;
    }

    public void removeFromSuperview() {
        if (superview != null) superview.subviews.remove(this);
        superview = null;
    }

    int tag() {
        return -1;
    }

    /** This view or the first descendant with the tag. */
    public NSView viewWithTag(int tag) {
        if (tag() == tag) return this;
        for (NSView v : subviews) {
            NSView found = v.viewWithTag(tag);
            if (found != null) return found;
        }
        return null;
    }

    public void setAutoresizingMask(int mask) {
        // Stored only: views are never resized with their superview as in Cocoa.
        autoresizingMask = mask;
    }

    NSMenu menu() {
        return menu;
    }

    public void setMenu(NSMenu menu) {
        this.menu = menu;
    }

    // Geometry. A point in the superview (the window, not flipped, for a content view) into this
    // view, and back: y turns over where one of the two is flipped and the other not.
    private boolean flippedInSuper() {
        return isFlipped() != (superview != null && superview.isFlipped());
    }

    NSPoint fromSuper(NSPoint p) {
        float y = flippedInSuper() ? boundsY + frame.height() - (p.y() - frame.y()) : p.y() - frame.y() + boundsY;
        return new NSPoint(p.x() - frame.x() + boundsX, y);
    }

    NSPoint toSuper(NSPoint p) {
        float y = flippedInSuper() ? frame.y() + boundsY + frame.height() - p.y() : p.y() - boundsY + frame.y();
        return new NSPoint(p.x() - boundsX + frame.x(), y);
    }

    NSPoint fromWindow(NSPoint p) {
        return fromSuper(superview == null ? p : superview.fromWindow(p));
    }

    NSPoint toWindow(NSPoint p) {
        p = toSuper(p);
        return superview == null ? p : superview.toWindow(p);
    }

    /** from == null: p is in the window's base coordinates. */
    public NSPoint convertPointFromView(NSPoint p, NSView from) {
        return fromWindow(from == null ? p : from.toWindow(p));
    }

    /** The part of the bounds that the superviews leave visible. */
    public NSRect visibleRect() {
        if (superview == null) return bounds();
        NSRect s = superview.visibleRect();
        NSPoint a = fromSuper(new NSPoint(s.x(), s.y()));
        NSPoint b = fromSuper(new NSPoint(s.x() + s.width(), s.y() + s.height()));
        NSRect r = new NSRect(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.abs(b.x() - a.x()), Math.abs(b.y() - a.y()));
        return bounds().rectByIntersectingRect(r);
    }

    public boolean isMouseInRect(NSPoint p, NSRect r) {
        return inside(p, r);
    }

    static boolean inside(NSPoint p, NSRect r) {
        return p.x() >= r.x() && p.x() < r.x() + r.width() && p.y() >= r.y() && p.y() < r.y() + r.height();
    }

    /** The deepest view under p (in the superview's coordinates), the last added on top. */
    NSView hitTest(NSPoint p) {
        if (!inside(p, frame)) return null;
        NSPoint q = fromSuper(p);
        for (int i = subviews.size() - 1; i >= 0; i--) {
            NSView hit = subviews.get(i).hitTest(q);
            if (hit != null) return hit;
        }
        return this;
    }

    /** Scrolls the nearest scroll view so that p (in this view) comes to its visible origin. */
    public void scrollPoint(NSPoint p) {
        NSView v = this;
        while (v.superview != null && !(v.superview instanceof NSScrollView)) {
            p = v.toSuper(p);
            v = v.superview;
        }
        if (v.superview != null) ((NSScrollView) v.superview).scrollClipTo(p);
    }

    // Drawing: only the text drawn is kept (NSGraphics), and only while the console shows a view.
    public void drawRect(NSRect rect) {
    }

    public void display() {
        needsDisplay = false;
        // Only this view draws; Cocoa's display also draws its subviews.
        drawRect(visibleRect());
    }

    public void displayRect(NSRect rect) {
        needsDisplay = false;
        drawRect(rect);
    }

    public void displayIfNeeded() {
        if (needsDisplay) display();
    }

    public void setNeedsDisplay(boolean flag) {
        needsDisplay = flag;
    }

    public void setNeedsDisplay(NSRect rect) {
        // The rectangle is dropped and the whole visible view redraws, where Cocoa redraws only
        // the marked area.
        needsDisplay = true;
    }

    /** There is no screen to draw in: focus is a no-op. */
    public void lockFocus() {
    }

    public void unlockFocus() {
    }

    /** There is no pointer to shape: cursor rectangles are not kept. */
    public void resetCursorRects() {
    }

    public void addCursorRect(NSRect rect, NSCursor cursor) {
    }

    // Events not handled go up the responder chain: superview, then window.
    public void mouseDown(NSEvent event) {
        if (superview != null) superview.mouseDown(event);
        else if (window != null) window.mouseDown(event);
    }

    public void mouseDragged(NSEvent event) {
        if (superview != null) superview.mouseDragged(event);
        else if (window != null) window.mouseDragged(event);
    }

    public void mouseUp(NSEvent event) {
        if (superview != null) superview.mouseUp(event);
        else if (window != null) window.mouseUp(event);
    }
}
