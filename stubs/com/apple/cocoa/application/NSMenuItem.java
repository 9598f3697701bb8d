// Stand-in for Cocoa's NSMenuItem: title, tag, target/action, submenu; enabled as Cocoa validates it (the target's validateMenuItem, or the responder chain).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

public class NSMenuItem {
    private String title = "";
    private int tag;
    private Object target;
    private NSSelector action;
    private NSMenu submenu;
    private NSImage image;
    boolean separator;

    public NSMenuItem() {
    }

    public static NSMenuItem separatorItem() {
        NSMenuItem item = new NSMenuItem();
        item.separator = true;
        return item;
    }

    String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int tag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    Object target() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public NSSelector action() {
        return action;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }

    public NSMenu submenu() {
        return submenu;
    }

    public void setSubmenu(NSMenu menu) {
        submenu = menu;
    }

    public void setImage(NSImage image) {
        this.image = image;
    }

    NSImage image() {
        return image;
    }

    /**
     * Enabled when the object the action goes to (target or responder chain) has the action and
     * its validateMenuItem, if any, says yes. An item with a submenu is enabled.
     */
    boolean validate() {
        if (action == null) return submenu != null;
        Object t = NSApplication.sharedApplication().targetForAction(action, target);
        if (!NSSelector.respondsTo(t, action.name(), 1)) return false;
        return !Boolean.FALSE.equals(NSApplication.send(t, "validateMenuItem", this));
    }

    /** A user's choice of this item: false when it is disabled. */
    boolean perform() {
        if (!validate()) return false;
        NSApplication.sharedApplication().sendAction(action, target, this);
        return true;
    }
}
