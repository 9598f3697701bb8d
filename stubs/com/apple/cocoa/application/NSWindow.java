// Stand-in for Cocoa's NSWindow: a titled frame with a content view; shown, made key/main, closed (each printed as one line) and driven by console events.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class NSWindow {
    public static final int TitledWindowMask = 1;
    public static final int Buffered = 2;

    private NSRect frame;
    private String title = "";
    private final NSView contentView;
    private Object delegate;
    private boolean visible, edited;
    private NSSize resizeIncrements;
    private Object firstResponder;

    /**
     * The styleMask, backing and defer arguments are ignored, so unlike Cocoa no mask or backing
     * store shapes the window.
     */
    public NSWindow(NSRect contentRect, int styleMask, int backing, boolean defer) {
        frame = contentRect;
        contentView = new NSView(new NSRect(0, 0, contentRect.width(), contentRect.height()));
        contentView.window = this;
        NSApplication.windows.add(this);
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NSView contentView() {
        return contentView;
    }

    public Object delegate() {
        return delegate;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public NSRect frame() {
        return frame;
    }

    /**
     * The display and animate flags are ignored: the new frame takes effect at once with no redraw
     * or animation, unlike Cocoa.
     */
    public void setFrame(NSRect frame, boolean display, boolean animate) {
        this.frame = frame;
        contentView.setFrame(new NSRect(0, 0, frame.width(), frame.height()));
    }

    public void setResizeIncrements(NSSize size) {
        // The increments are only stored, so unlike Cocoa they never constrain resizing.
        resizeIncrements = size;
    }

    public NSPoint convertScreenToBase(NSPoint p) {
        return new NSPoint(p.x() - frame.x(), p.y() - frame.y());
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isKeyWindow() {
        return NSApplication.sharedApplication().keyWindow == this;
    }

    public boolean isDocumentEdited() {
        return edited;
    }

    public void setDocumentEdited(boolean flag) {
        edited = flag;
    }

    /**
     * This always returns true and never asks the old responder to resign or the new one to
     * accept, whereas Cocoa can refuse and return false.
     */
    public boolean makeFirstResponder(Object responder) {
        firstResponder = responder;
        return true;
    }

    public void invalidateCursorRectsForView(NSView view) {
        view.resetCursorRects();
    }

    public void makeKeyAndOrderFront(Object sender) {
        orderFront("shown");
    }

    void orderFront(String how) {
        visible = true;
        NSApplication.sharedApplication().ordered(this, true);
        Console.print("window \"" + title + "\" " + how);
    }

    public void orderOut(Object sender) {
        hide("hidden");
    }

    private void hide(String how) {
        visible = false;
        NSApplication.sharedApplication().ordered(this, false);
        Console.print("window \"" + title + "\" " + how);
    }

    /** Minimize (the Window menu): the window leaves the screen. */
    public void performMiniaturize(Object sender) {
        hide("minimized");
    }

    /** The close button: the delegate may refuse (windowShouldClose), else close. */
    public void performClose(Object sender) {
        if (!Boolean.FALSE.equals(NSApplication.send(delegate, "windowShouldClose", sender))) close();
    }

    public void close() {
        NSApplication.send(delegate, "windowWillClose", new NSNotification("NSWindowWillCloseNotification", this));
        hide("closed");
    }

    // The end of the responder chain: events nobody handled.
    public void keyDown(NSEvent event) {
    }

    public void mouseDown(NSEvent event) {
    }

    public void mouseDragged(NSEvent event) {
    }

    public void mouseUp(NSEvent event) {
    }

    /** Waits for the next console mouse line of a type in mask (e.g. drag or up while dragging). */
    public NSEvent nextEventMatchingMask(int mask) {
        return Console.nextMouseEvent(this, mask);
    }
}
