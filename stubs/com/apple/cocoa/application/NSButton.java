// Stand-in for Cocoa's NSButton: a push button, switch or toggle with a title and a state.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSButton extends NSControl {
    public static final int SwitchButton = 3;
    static final int PushOnPushOffButton = 1, ToggleButton = 2;

    private String title = "";

    public NSButton(NSRect frame) {
        super(frame);
    }

    NSCell newCell() {
        return new NSButtonCell();
    }

    public void setButtonType(int type) {
        cell().buttonType = type;
    }

    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int state() {
        return cell().state;
    }

    public void setState(int state) {
        cell().state = state;
    }

    /** A user's click: a switch or toggle changes state, then the action goes. */
    void performClick() {
        int type = cell().buttonType;
        if (type == SwitchButton || type == ToggleButton || type == PushOnPushOffButton) setState(1 - state());
        sendAction();
    }
}
