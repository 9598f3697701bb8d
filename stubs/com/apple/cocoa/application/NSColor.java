// Stand-in for Cocoa's NSColor: an RGB colour with alpha (HSB through java.awt.Color), serializable for NSArchiver.
package com.apple.cocoa.application;

import java.awt.Color;

public class NSColor implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /** The colour of the drawing in progress (set() makes it current; nothing is rendered). */
    static NSColor current;
    private final float red, green, blue, alpha;

    private NSColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public static NSColor colorWithCalibratedRGB(float red, float green, float blue, float alpha) {
        return new NSColor(red, green, blue, alpha);
    }

    public static NSColor colorWithCalibratedHSB(float hue, float saturation, float brightness, float alpha) {
        // The components pass through java.awt.Color's 0 to 255 integers, so this stub rounds them
        // to steps of 1/255; Cocoa keeps the float values.
        Color c = new Color(Color.HSBtoRGB(hue, saturation, brightness));
        return new NSColor(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, alpha);
    }

    public static NSColor blackColor() {
        return new NSColor(0, 0, 0, 1);
    }

    public static NSColor whiteColor() {
        return new NSColor(1, 1, 1, 1);
    }

    public static NSColor blueColor() {
        return new NSColor(0, 0, 1, 1);
    }

    public static NSColor redColor() {
        return new NSColor(1, 0, 0, 1);
    }

    public static NSColor magentaColor() {
        return new NSColor(1, 0, 1, 1);
    }

    public static NSColor lightGrayColor() {
        return new NSColor(2 / 3f, 2 / 3f, 2 / 3f, 1);
    }

    public static NSColor selectedTextBackgroundColor() {
        // A fixed colour here, where Cocoa's is a system colour that follows the user's highlight
        // setting.
        return new NSColor(0.71f, 0.84f, 1, 1);
    }

    private float[] hsb() {
        return Color.RGBtoHSB(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255), null);
    }

    public float hueComponent() {
        return hsb()[0];
    }

    public float saturationComponent() {
        return hsb()[1];
    }

    public float brightnessComponent() {
        return hsb()[2];
    }

    public void set() {
        current = this;
    }

    public boolean equals(Object o) {
        if (!(o instanceof NSColor)) return false;
        NSColor c = (NSColor) o;
        return c.red == red && c.green == green && c.blue == blue && c.alpha == alpha;
    }

    public int hashCode() {
        return Float.floatToIntBits(red) * 31 + Float.floatToIntBits(green) * 7 + Float.floatToIntBits(blue);
    }

    public String toString() {
        return String.format(java.util.Locale.ROOT, "rgb %.3f %.3f %.3f", red, green, blue);
    }
}
