// Stand-in for Cocoa's NSTextView: a text view whose text storage the program fills or appends to.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;

public class NSTextView extends NSText {
    public NSTextView(NSRect frame) {
        super(frame);
    }

    /** Inserts at the end of the text, where the insertion point stays. */
    public synchronized void insertText(String text) {
        replaceCharactersInRange(new NSRange(string().length(), 0), text);
    }

    public NSMutableAttributedString textStorage() {
        return storage;
    }
}
