// Stand-in for Cocoa's NSOutlineView: a table of items in a tree, asked of the data source by the Cocoa-Java method names; expanded items show their children.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class NSOutlineView extends NSTableView {
    private final List<Object> items = new ArrayList<Object>();
    private final List<Integer> levels = new ArrayList<Integer>();
    private final Set<Object> expanded = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private NSTableColumn outlineTableColumn;

    public NSOutlineView(NSRect frame) {
        super(frame);
    }

    /**
     * The column is only stored in this stub, unlike Cocoa, which draws that column's items
     * indented by level with disclosure triangles.
     */
    public void setOutlineTableColumn(NSTableColumn column) {
        outlineTableColumn = column;
    }

    public synchronized void reloadData() {
        items.clear();
        levels.clear();
        addChildren(null, 0);
        reloaded(items.size());
    }

    private void addChildren(Object parent, int level) {
        Object n = NSApplication.send(dataSource, "outlineViewNumberOfChildrenOfItem", this, parent);
        for (int i = 0; n != null && i < (Integer) n; i++) {
            Object child = NSApplication.send(dataSource, "outlineViewChildOfItem", this, i, parent);
            items.add(child);
            levels.add(level);
            if (expanded.contains(child)) addChildren(child, level + 1);
        }
    }

    public boolean isExpandable(Object item) {
        return Boolean.TRUE.equals(NSApplication.send(dataSource, "outlineViewIsItemExpandable", this, item));
    }

    synchronized void expandItem(Object item) {
        if (isExpandable(item)) expanded.add(item);
        reloadData();
    }

    public synchronized Object itemAtRow(int row) {
        return row >= 0 && row < items.size() ? items.get(row) : null;
    }

    public synchronized int rowForItem(Object item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) return i;
        }
        return -1;
    }

    public synchronized int levelForRow(int row) {
        return row >= 0 && row < levels.size() ? levels.get(row) : -1;
    }

    public int levelForItem(Object item) {
        return levelForRow(rowForItem(item));
    }

    boolean isItemExpanded(Object item) {
        return expanded.contains(item);
    }

    Object valueAt(int row, NSTableColumn column) {
        return NSApplication.send(dataSource, "outlineViewObjectValueForItem", this, column, itemAtRow(row));
    }

    void setValueAt(int row, NSTableColumn column, Object value) {
        NSApplication.send(dataSource, "outlineViewSetObjectValueForItem", this, value, column, itemAtRow(row));
    }

    /** A user's click: the delegate's outlineViewShouldSelectItem may refuse. */
    void userSelect(int row) {
        if (!Boolean.FALSE.equals(NSApplication.send(delegate, "outlineViewShouldSelectItem", this, itemAtRow(row)))) selectRow(row, false);
    }
}
