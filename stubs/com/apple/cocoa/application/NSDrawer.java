// Stand-in for Cocoa's NSDrawer: a panel part that slides open or closed, holding a content view.
package com.apple.cocoa.application;

public class NSDrawer {
    NSView contentView;
    boolean open;

    NSDrawer() {
    }

    public void open() {
        open = true;
    }

    public void close() {
        open = false;
    }

    public void toggle(Object sender) {
        open = !open;
    }
}
