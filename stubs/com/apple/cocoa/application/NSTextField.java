// Stand-in for Cocoa's NSTextField: an editable text field (or label) whose edits are filtered by its cell and reported to its delegate.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSTextField extends NSControl {
    public NSTextField(NSRect frame) {
        super(frame);
        setEditable(true);
    }

    NSCell newCell() {
        return new NSTextFieldCell();
    }

    public void setEditable(boolean flag) {
        cell().setEditable(flag);
    }

    public void setBezeled(boolean flag) {
        cell().setBezeled(flag);
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }
}
