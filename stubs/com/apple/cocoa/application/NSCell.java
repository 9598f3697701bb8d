// Stand-in for Cocoa's NSCell: holds a control's value (string, state) and its text settings.
package com.apple.cocoa.application;

/**
 * The value is kept only as a string here; Cocoa's NSCell holds an object value, which can pass
 * through a formatter.
 */
public class NSCell {
    public static final int OffState = 0;
    public static final int OnState = 1;
    public static final int SmallControlSize = 1;

    String value = "";
    int state;
    int buttonType;
    boolean editable, selectable, scrollable, bezeled;
    int controlSize;
    NSFont font;

    public String stringValue() {
        return value;
    }

    public void setStringValue(String value) {
        this.value = value == null ? "" : value;
    }

    public void setEditable(boolean flag) {
        editable = flag;
    }

    public void setSelectable(boolean flag) {
        selectable = flag;
    }

    public void setScrollable(boolean flag) {
        scrollable = flag;
    }

    public void setBezeled(boolean flag) {
        bezeled = flag;
    }

    public void setFont(NSFont font) {
        this.font = font;
    }

    public void setControlSize(int size) {
        controlSize = size;
    }
}
