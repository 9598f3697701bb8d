// Stand-in for Cocoa's NSImage: an image's size (read from its file with ImageIO); drawing into it is not rendered.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NSImage {
    private NSSize size = new NSSize(0, 0);
    private String path;

    public NSImage() {
    }

    /** The image of a file; size 0 x 0 when the file cannot be read as an image. */
    public NSImage(String path, boolean byReference) {
        this.path = path;
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image != null) size = new NSSize(image.getWidth(), image.getHeight());
        } catch (IOException e) {
            // no image: size stays 0 x 0
        }
    }

    public NSSize size() {
        return size;
    }

    public void setSize(NSSize size) {
        this.size = size;
    }

    /**
     * Does nothing; Cocoa makes the image the destination of drawing until unlockFocus.
     */
    public void lockFocus() {
    }

    public void unlockFocus() {
    }

    /** Nothing is rendered. */
    public void drawAtPoint(NSPoint point, NSRect fromRect, int operation, float fraction) {
    }

    public String toString() {
        return (path != null ? new File(path).getName() : "image") + " " + (int) size.width() + "x" + (int) size.height();
    }
}
