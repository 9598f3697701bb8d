// Stand-in for Cocoa's NSMenu: a titled list of menu items.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;
import java.util.ArrayList;
import java.util.List;

public class NSMenu {
    final String title;
    final List<NSMenuItem> items = new ArrayList<NSMenuItem>();

    public NSMenu(String title) {
        this.title = title;
    }

    public int numberOfItems() {
        return items.size();
    }

    public NSMenuItem itemAtIndex(int index) {
        return items.get(index);
    }

    public void insertItemAtIndex(NSMenuItem item, int index) {
        items.add(index, item);
    }

    /**
     * The key argument is ignored in this stub, unlike Cocoa, where it becomes the new item's key
     * equivalent.
     */
    public NSMenuItem insertItemAtIndex(String title, NSSelector action, String key, int index) {
        NSMenuItem item = new NSMenuItem();
        item.setTitle(title);
        item.setAction(action);
        insertItemAtIndex(item, index);
        return item;
    }

    public NSMenuItem itemWithTag(int tag) {
        for (NSMenuItem item : items) {
            if (item.tag() == tag) return item;
        }
        return null;
    }
}
