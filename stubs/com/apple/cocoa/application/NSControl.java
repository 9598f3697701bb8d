// Stand-in for Cocoa's NSControl: a view with a cell (its value), a tag, and a target/action sent when the user works it.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

public class NSControl extends NSView {
    private NSCell cell = newCell();
    private Object target;
    private NSSelector action;
    private int tag;
    private boolean enabled = true;
    Object delegate; // text fields and tables

    public NSControl(NSRect frame) {
        super(frame);
    }

    NSCell newCell() {
        return new NSActionCell();
    }

    NSCell cell() {
        return cell;
    }

    public void setCell(NSCell cell) {
        this.cell = cell;
    }

    public String stringValue() {
        return cell.stringValue();
    }

    public void setStringValue(String value) {
        cell.setStringValue(value);
    }

    public int intValue() {
        try {
            return Integer.parseInt(stringValue().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setIntValue(int value) {
        setStringValue(String.valueOf(value));
    }

    public void setFont(NSFont font) {
        cell.setFont(font);
    }

    int tag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public Object target() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }

    /** Sends the action to the target, or along the responder chain when there is none. */
    void sendAction() {
        if (action != null) NSApplication.sharedApplication().sendAction(action, target, this);
    }
}
