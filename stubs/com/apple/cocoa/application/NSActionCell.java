// Stand-in for Cocoa's NSActionCell: a cell with a target.
package com.apple.cocoa.application;

public class NSActionCell extends NSCell {
    Object target;

    public void setTarget(Object target) {
        this.target = target;
    }
}
