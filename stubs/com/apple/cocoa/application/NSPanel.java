// Stand-in for Cocoa's NSPanel: a window that becomes key but never main; holds the panel return codes.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSPanel extends NSWindow {
    public static final int OKButton = 1;
    public static final int CancelButton = 0;
    public static final int AlertDefaultReturn = 1;

    private boolean becomesKeyOnlyIfNeeded;

    public NSPanel(NSRect contentRect, int styleMask, int backing, boolean defer) {
        super(contentRect, styleMask, backing, defer);
    }

    /**
     * Stored only; Cocoa changes key-window behavior.
     */
    public void setBecomesKeyOnlyIfNeeded(boolean flag) {
        becomesKeyOnlyIfNeeded = flag;
    }
}
