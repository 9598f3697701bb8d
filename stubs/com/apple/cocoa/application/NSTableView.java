// Stand-in for Cocoa's NSTableView: rows asked of a data source by the Cocoa-Java method names, a selection told to the delegate, flipped rows 16 points high.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import java.util.ArrayList;
import java.util.List;

public class NSTableView extends NSControl {
    final List<NSTableColumn> columns = new ArrayList<NSTableColumn>();
    Object dataSource;
    private int rows;
    private int selectedRow = -1;
    private NSSize intercellSpacing = new NSSize(3, 2);
    private float rowHeight = 16;
    private String autosaveName;
    private boolean autosaveTableColumns;

    public NSTableView(NSRect frame) {
        super(frame);
    }

    public boolean isFlipped() {
        return true;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public void setDataSource(Object source) {
        dataSource = source;
        reloadData();
    }

    /**
     * Stored only; Cocoa saves the column layout in the user defaults under this name.
     */
    public void setAutosaveName(String name) {
        autosaveName = name;
    }

    public void setAutosaveTableColumns(boolean flag) {
        autosaveTableColumns = flag;
    }

    public void setIntercellSpacing(NSSize size) {
        intercellSpacing = size;
    }

    public NSTableColumn tableColumnWithIdentifier(Object identifier) {
        for (NSTableColumn c : columns) {
            if (c.identifier().equals(identifier)) return c;
        }
        return null;
    }

    public void reloadData() {
        Object n = NSApplication.send(dataSource, "numberOfRowsInTableView", this);
        reloaded(n == null ? 0 : (Integer) n);
    }

    void reloaded(int count) {
        rows = count;
        if (selectedRow >= rows) selectedRow = -1;
    }

    public int numberOfRows() {
        return rows;
    }

    /** The console lists every row: there is nothing to scroll. */
    public void scrollRowToVisible(int row) {
    }

    public int selectedRow() {
        return selectedRow;
    }

    public void selectRow(int row, boolean extend) {
        // extend is ignored and one row stays selected, where Cocoa adds the row to the selection.
        selectedRow = row;
        NSApplication.send(delegate, "tableViewSelectionDidChange", new NSNotification("NSTableViewSelectionDidChangeNotification", this));
    }

    public void deselectAll(Object sender) {
        selectRow(-1, false);
    }

    /** Editing starts in the cell: the console's next edit line types into it. */
    public void editLocation(int column, int row, NSEvent event, boolean select) {
        if (row >= rows) reloadData(); // a row added since the last reload is asked for
        Console.print("editing " + Console.nameOf(this) + " row " + row + " column " + columns.get(column).identifier());
    }

    private float rowPitch() {
        return rowHeight + intercellSpacing.height();
    }

    public int rowAtPoint(NSPoint p) {
        int row = (int) Math.floor(p.y() / rowPitch());
        return p.y() >= 0 && row < rows ? row : -1;
    }

    public int columnAtPoint(NSPoint p) {
        float x = 0;
        for (int i = 0; i < columns.size(); i++) {
            float w = columns.get(i).width + intercellSpacing.width();
            if (p.x() >= x && p.x() < x + w) return i;
            x += w;
        }
        return -1;
    }

    public NSRect frameOfCellAtLocation(int column, int row) {
        float x = 0;
        for (int i = 0; i < column; i++) x += columns.get(i).width + intercellSpacing.width();
        return new NSRect(x, row * rowPitch(), columns.get(column).width, rowHeight);
    }

    // Cell values through the data source (an outline view asks by item instead of row).
    Object valueAt(int row, NSTableColumn column) {
        return NSApplication.send(dataSource, "tableViewObjectValueForLocation", this, column, row);
    }

    void setValueAt(int row, NSTableColumn column, Object value) {
        NSApplication.send(dataSource, "tableViewSetObjectValueForLocation", this, value, column, row);
    }

    /** A user's click on a row: selected unless the delegate refuses. */
    void userSelect(int row) {
        selectRow(row, false);
    }
}
