// Stand-in for Cocoa's NSPopUpButton: a button holding a list of items, one selected.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSPopUpButton extends NSButton {
    final NSMenu items = new NSMenu("");
    private int selected = -1;

    public NSPopUpButton(NSRect frame) {
        super(frame);
    }

    public void addItem(String title) {
        // Duplicate titles stay here; Cocoa removes an existing item with the same title.
        items.insertItemAtIndex(title, null, "", items.numberOfItems());
        if (selected < 0) selected = 0;
    }

    public void removeAllItems() {
        items.items.clear();
        selected = -1;
    }

    public NSMenuItem itemAtIndex(int index) {
        return items.itemAtIndex(index);
    }

    public int indexOfSelectedItem() {
        return selected;
    }

    public void selectItemAtIndex(int index) {
        selected = index;
    }

    public void selectItem(NSMenuItem item) {
        selected = items.items.indexOf(item);
    }

    /** Nothing changes when no item has the title. */
    public void selectItemWithTitle(String title) {
        for (int i = 0; i < items.numberOfItems(); i++) {
            if (items.itemAtIndex(i).title().equals(title)) {
                selected = i;
                return;
            }
        }
    }

    /** A user's choice: the item's own action if it has one, else the pop-up's, from the pop-up. */
    void choose(int index) {
        selected = index;
        NSMenuItem item = items.itemAtIndex(index);
        if (item.action() != null) NSApplication.sharedApplication().sendAction(item.action(), item.target(), this);
        else sendAction();
    }
}
