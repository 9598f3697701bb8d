// Stand-in for Cocoa's NSColorWell: a control holding a colour.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSColorWell extends NSControl {
    private NSColor color = NSColor.whiteColor();

    public NSColorWell(NSRect frame) {
        super(frame);
        cell().editable = true;
    }

    public NSColor color() {
        return color;
    }

    public void setColor(NSColor color) {
        this.color = color;
    }

    /** The colour as the console shows it: "rgb R G B". */
    public String stringValue() {
        return color.toString();
    }

    /** The console's typing: "R G B" (0 to 1) sets the colour. */
    public void setStringValue(String value) {
        String[] f = value.replace("rgb", "").trim().split("\\s+");
        setColor(NSColor.colorWithCalibratedRGB(Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), 1));
    }
}
