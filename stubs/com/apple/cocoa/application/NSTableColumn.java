// Stand-in for Cocoa's NSTableColumn: an identifier, a title, a width and the cell that shows and edits its values.
package com.apple.cocoa.application;

public class NSTableColumn {
    private final String identifier;
    final String title;
    final float width;
    private NSCell dataCell = new NSTextFieldCell();

    NSTableColumn(String identifier, String title, float width) {
        this.identifier = identifier;
        this.title = title;
        this.width = width;
    }

    public Object identifier() {
        return identifier;
    }

    NSCell dataCell() {
        return dataCell;
    }

    public void setDataCell(NSCell cell) {
        dataCell = cell;
    }
}
