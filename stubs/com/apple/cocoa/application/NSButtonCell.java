// Stand-in for Cocoa's NSButtonCell: a button's cell (switch, push...), e.g. a table column's check box.
package com.apple.cocoa.application;

public class NSButtonCell extends NSActionCell {
    public void setButtonType(int type) {
        buttonType = type;
    }
}
