// Stand-in for Cocoa's NSImageView: a control showing an image.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSImageView extends NSControl {
    private NSImage image;

    public NSImageView(NSRect frame) {
        super(frame);
    }

    public NSImage image() {
        return image;
    }

    public void setImage(NSImage image) {
        this.image = image;
    }
}
