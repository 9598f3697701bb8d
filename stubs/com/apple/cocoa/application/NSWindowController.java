// Stand-in for Cocoa's NSWindowController: holds a document's window.
package com.apple.cocoa.application;

public class NSWindowController {
    private final NSWindow window;

    NSWindowController(NSWindow window) {
        this.window = window;
    }

    public NSWindow window() {
        return window;
    }
}
