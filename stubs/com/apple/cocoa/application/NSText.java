// Stand-in for Cocoa's NSText: a view holding text (also the field editor that cells filter while the user types).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;

public class NSText extends NSView {
    final NSMutableAttributedString storage = new NSMutableAttributedString("", null);
    boolean editable = true;

    public NSText(NSRect frame) {
        super(frame);
    }

    public String string() {
        return storage.string();
    }

    public synchronized void replaceCharactersInRange(NSRange range, String text) {
        String s = storage.string();
        storage.setAttributedString(new NSMutableAttributedString(
            s.substring(0, range.location()) + text + s.substring(range.location() + range.length()), null));
    }

    public void setEditable(boolean flag) {
        editable = flag;
    }
}
