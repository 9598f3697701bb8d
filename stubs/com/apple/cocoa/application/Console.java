// Stand-in for the screen, mouse and keyboard: reads the user's lines from System.in and prints one result per line (verbs in README.md, "Console").
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSRunLoop;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Drives the program from text lines on standard input instead of real mouse and keyboard events:
 * each line is one verb on an object found by nib id, menu tag or title, button title or view
 * class, and is performed at once; results are printed one per line rather than drawn.
 */
class Console {
    private static final String END = new String("end of input");
    private static final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
    private static boolean started, ended;
    private static final List<Map<String, Object>> nibs = new ArrayList<Map<String, Object>>(); // latest first
    private static NSView mouseView; // the view that got the mouse down

    /** Starts reading in (once) on a daemon thread. */
    static synchronized void start(final InputStream in) {
        if (started) return;
        started = true;
        Thread reader = new Thread("console") {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    for (String line; (line = r.readLine()) != null; ) queue.add(line);
                } catch (Exception e) {
                    System.err.println("console: " + e);
                }
                queue.add(END);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static void loaded(Map<String, Object> ids) {
        nibs.add(0, ids);
    }

    static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Fires due timers, then waits a moment for a line: END once input has ended. */
    private static String poll() {
        NSRunLoop.fireDueTimers();
        if (ended) return END;
        try {
            String line = queue.poll(5, TimeUnit.MILLISECONDS);
            if (line == END) ended = true;
            return line;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** The next line (timers keep firing meanwhile), or null once input has ended. */
    private static String take() {
        start(System.in);
        for (String line; ; ) {
            if ((line = poll()) == END) return null;
            if (line != null) return line;
        }
    }

    /** Prints the prompt and returns the next line: the answer to an alert or a panel. */
    static String answer(String prompt) {
        print(prompt);
        return take();
    }

    /** One turn of the loop: timers, then one line if there is one. False once input has ended. */
    static boolean step() {
        String line = poll();
        if (line == END) return false;
        if (line != null) {
            perform(line);
            for (NSWindow w : new ArrayList<NSWindow>(NSApplication.windows)) {
                if (w.isVisible()) NSApplication.send(w.delegate(), "windowDidUpdate", new NSNotification("NSWindowDidUpdateNotification", w));
            }
        }
        return true;
    }

    /** While a view follows the mouse: the next mouse line of a type in mask; other lines are performed. */
    static NSEvent nextMouseEvent(NSWindow w, int mask) {
        for (String line; (line = take()) != null; ) {
            List<String> t = tokens(line);
            int type = t.size() >= 4 && t.get(0).equals("mouse") ? mouseType(t.get(1)) : 0;
            if (type != 0 && (mask & (1 << type)) != 0) return NSEvent.mouse(type, w, point(t));
            perform(line);
        }
        // When input ends while a view tracks the mouse, this makes up a left mouse up at the
        // current mouse location so the tracking loop can finish; a real event queue only returns
        // events that actually occurred.
        return NSEvent.mouse(NSEvent.LeftMouseUp, w, w.convertScreenToBase(NSEvent.mouseLocation()));
    }

    static void perform(String line) {
        List<String> t = tokens(line);
        if (t.isEmpty() || t.get(0).startsWith("#")) return;
        try {
            verb(t);
        } catch (Throwable e) {
            Throwable c = e.getCause() != null ? e.getCause() : e;
            print("error: " + line + ": " + c);
            if (!(c instanceof IllegalArgumentException || c instanceof ClassCastException)) c.printStackTrace();
        }
    }

    private static void verb(List<String> t) {
        NSApplication app = NSApplication.sharedApplication();
        String verb = t.get(0), name = t.size() > 1 ? t.get(1) : "", all = join(t, 1);
        if (verb.equals("windows")) {
            for (int i = NSApplication.windows.size() - 1; i >= 0; i--) {
                NSWindow w = NSApplication.windows.get(i);
                if (!(w instanceof NSAlertPanel)) print(describe(w));
            }
        } else if (verb.equals("show")) {
            show(find(all), "");
        } else if (verb.equals("click")) {
            Object o = find(all);
            if (o instanceof NSMenuItem) {
                if (!((NSMenuItem) o).perform()) print("disabled: " + all);
            } else if (!((NSControl) o).isEnabled()) {
                print("disabled: " + all);
            } else {
                ((NSButton) o).performClick();
            }
        } else if (verb.equals("type")) {
            NSControl field = (NSControl) find(name);
            if (!field.cell().editable) throw new IllegalArgumentException(name + " is not editable");
            field.setStringValue(typed(field.cell(), join(t, 2)));
            field.sendAction();
            endEditing(field);
        } else if (verb.equals("edit")) {
            NSTableView table = (NSTableView) find(name);
            NSTableColumn column = table.tableColumnWithIdentifier(t.get(3));
            if (column == null) throw new IllegalArgumentException("no column " + t.get(3));
            String text = join(t, 4);
            NSCell cell = column.dataCell();
            table.setValueAt(Integer.parseInt(t.get(2)), column, cell instanceof NSButtonCell ? (Object) Integer.valueOf(text.trim()) : typed(cell, text));
            endEditing(table);
            table.reloadData();
        } else if (verb.equals("select")) {
            int row = Integer.parseInt(t.get(2));
            NSTableView table = (NSTableView) find(name);
            if (row < 0) table.deselectAll(null);
            else if (row < table.numberOfRows()) table.userSelect(row);
            else throw new IllegalArgumentException("no row " + row);
        } else if (verb.equals("expand")) {
            NSOutlineView outline = (NSOutlineView) find(name);
            outline.expandItem(outline.itemAtRow(Integer.parseInt(t.get(2))));
        } else if (verb.equals("choose")) {
            NSPopUpButton pop = (NSPopUpButton) find(name);
            String item = join(t, 2);
            int index = -1;
            for (int i = 0; i < pop.items.numberOfItems(); i++) {
                if (pop.itemAtIndex(i).title().equalsIgnoreCase(item)) index = i;
            }
            pop.choose(index >= 0 ? index : Integer.parseInt(item));
        } else if (verb.equals("key")) {
            if (app.keyWindow == null) throw new IllegalArgumentException("no key window");
            for (String k : t.subList(1, t.size())) keys(app.keyWindow, k);
        } else if (verb.equals("mouse")) {
            mouse(t.size() > 4 ? (NSWindow) find(t.get(4)) : app.keyWindow, t);
        } else if (verb.equals("focus")) {
            ((NSWindow) find(all)).makeKeyAndOrderFront(null);
        } else if (verb.equals("close")) {
            ((NSWindow) find(all)).performClose(null);
        } else if (verb.equals("wait")) {
            app.nextEventMatchingMask(0, new NSDate(Double.parseDouble(name), new NSDate()), "NSDefaultRunLoopMode", true);
        } else if (verb.equals("quit")) {
            app.terminate(null);
        } else {
            print("error: unknown verb " + verb + " (windows show click type edit select expand choose key mouse focus close wait quit)");
        }
    }

    /** Words; "double quotes" keep spaces. */
    private static List<String> tokens(String line) {
        List<String> t = new ArrayList<String>();
        StringBuilder w = null;
        boolean quoted = false;
        for (char c : (line + " ").toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (w == null) w = new StringBuilder();
            } else if (Character.isWhitespace(c) && !quoted) {
                if (w != null) t.add(w.toString());
                w = null;
            } else {
                if (w == null) w = new StringBuilder();
                w.append(c);
            }
        }
        return t;
    }

    private static String join(List<String> t, int from) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < t.size(); i++) s.append(i > from ? " " : "").append(t.get(i));
        return s.toString();
    }

    // Naming: nib ids (the key window's nib first), menu items by tag or title, views by class or button title.
    static Object find(String name) {
        NSWindow key = NSApplication.sharedApplication().keyWindow;
        for (int pass = 0; pass < 2; pass++) {
            for (Map<String, Object> ids : nibs) {
                if ((pass == 0) == ids.containsValue(key) && ids.containsKey(name) && !name.equals("owner")) return ids.get(name);
            }
        }
        List<NSMenu> menus = new ArrayList<NSMenu>();
        menus.add(NSApplication.sharedApplication().mainMenu());
        for (Map<String, Object> ids : nibs) {
            for (Object o : ids.values()) {
                if (o instanceof NSMenu) menus.add((NSMenu) o);
                if (o instanceof NSView && ((NSView) o).menu() != null) menus.add(((NSView) o).menu());
            }
        }
        for (NSMenu m : menus) {
            NSMenuItem item = menuItem(m, name);
            if (item != null) return item;
        }
        List<NSWindow> ws = new ArrayList<NSWindow>(NSApplication.windows);
        if (key != null) ws.add(key);
        for (int i = ws.size() - 1; i >= 0; i--) {
            NSView v = viewNamed(ws.get(i).contentView(), name);
            if (v != null && ws.get(i).isVisible()) return v;
        }
        throw new IllegalArgumentException("no object " + name);
    }

    private static NSMenuItem menuItem(NSMenu menu, String name) {
        if (menu == null) return null;
        for (NSMenuItem item : menu.items) {
            if (!item.separator && (name.equals(String.valueOf(item.tag())) || name.equalsIgnoreCase(item.title()))) return item;
            NSMenuItem found = menuItem(item.submenu(), name);
            if (found != null) return found;
        }
        return null;
    }

    /** A view of that class, or a button of that title. */
    private static NSView viewNamed(NSView v, String name) {
        if (v.getClass().getSimpleName().equals(name) || v instanceof NSButton && ((NSButton) v).title().equalsIgnoreCase(name)) return v;
        for (NSView s : v.subviews) {
            NSView found = viewNamed(s, name);
            if (found != null) return found;
        }
        return null;
    }

    private static String idOf(Object o) {
        for (Map<String, Object> ids : nibs) {
            for (Map.Entry<String, Object> e : ids.entrySet()) {
                if (e.getValue() == o && !e.getKey().equals("owner")) return e.getKey();
            }
        }
        return null;
    }

    static String nameOf(Object o) {
        String id = idOf(o);
        return id != null ? id : o.getClass().getSimpleName();
    }

    // Editing: the cell's textDidChange filters the typed text (in a field editor), the delegate hears the end.
    private static String typed(NSCell cell, String text) {
        NSTextView editor = new NSTextView(new NSRect(0, 0, 0, 0));
        // The whole text goes into the field editor at once, so the cell hears one textDidChange
        // for the line, whereas real typing sends one for each keystroke.
        editor.insertText(text);
        NSApplication.send(cell, "textDidChange", new NSNotification("NSTextDidChangeNotification", editor));
        return editor.string();
    }

    private static void endEditing(NSControl control) {
        NSApplication.send(control.delegate, "controlTextDidEndEditing", new NSNotification("NSControlTextDidEndEditingNotification", control));
    }

    private static void keys(NSWindow w, String k) {
        String[] arrows = { "left", "right", "down", "up" };
        for (int i = 0; i < 4; i++) {
            if (k.equals(arrows[i])) {
                // Only the four arrow names become arrow key events with their own key codes.
                w.keyDown(new NSEvent(NSEvent.KeyDown, String.valueOf((char) (0xF702 + (i < 2 ? i : 3 - i))), (short) (123 + i)));
                return;
            }
        }
        if (k.equals("space")) k = " ";
        // Every other character becomes its own key down with key code 0, unlike real key events,
        // whose key code names the physical key pressed.
        for (char c : k.toCharArray()) w.keyDown(new NSEvent(NSEvent.KeyDown, String.valueOf(c), (short) 0));
    }

    private static int mouseType(String kind) {
        // Only left-button events exist here; right and other mouse buttons cannot be produced
        // from a line.
        return kind.equals("down") ? NSEvent.LeftMouseDown : kind.equals("up") ? NSEvent.LeftMouseUp : kind.equals("drag") ? NSEvent.LeftMouseDragged : 0;
    }

    private static NSPoint point(List<String> t) {
        return new NSPoint(Float.parseFloat(t.get(2)), Float.parseFloat(t.get(3)));
    }

    /** mouse down|drag|up|click X Y [WINDOW]: at a point of the window (the key window by default). */
    private static void mouse(NSWindow w, List<String> t) {
        if (w == null) throw new IllegalArgumentException("no key window");
        NSPoint p = point(t);
        String kind = t.get(1);
        if (kind.equals("down") || kind.equals("click")) {
            mouseView = w.contentView().hitTest(p);
            NSEvent e = NSEvent.mouse(NSEvent.LeftMouseDown, w, p);
            if (mouseView != null) mouseView.mouseDown(e);
            else w.mouseDown(e);
        }
        NSView v = mouseView != null ? mouseView : w.contentView().hitTest(p);
        if (kind.equals("drag")) {
            NSEvent e = NSEvent.mouse(NSEvent.LeftMouseDragged, w, p);
            if (v != null) v.mouseDragged(e);
            else w.mouseDragged(e);
        } else if (kind.equals("up") || kind.equals("click")) {
            NSEvent e = NSEvent.mouse(NSEvent.LeftMouseUp, w, p);
            if (v != null) v.mouseUp(e);
            else w.mouseUp(e);
            mouseView = null;
        } else if (!kind.equals("down")) {
            throw new IllegalArgumentException("mouse down|drag|up|click X Y [WINDOW]");
        }
    }

    // Showing: a window with its views, a view with its content, a menu with its items (validated).
    private static String describe(NSWindow w) {
        NSApplication app = NSApplication.sharedApplication();
        NSRect f = w.frame();
        return "window " + nameOf(w) + " \"" + w.title() + "\"" + (w.isVisible() ? " visible" : " hidden")
            + (app.keyWindow == w ? " key" : "") + (app.mainWindow == w ? " main" : "") + (w.isDocumentEdited() ? " edited" : "")
            + " frame=" + rect(f.x(), f.y(), f.width(), f.height());
    }

    private static String rect(float x, float y, float w, float h) {
        return Math.round(x) + "," + Math.round(y) + "," + Math.round(w) + "," + Math.round(h);
    }

    private static void show(Object o, String in) {
        if (o instanceof NSWindow) {
            print(describe((NSWindow) o));
            for (NSView v : ((NSWindow) o).contentView().subviews) show(v, "  ");
        } else if (o instanceof NSMenu) {
            print(in + "menu \"" + ((NSMenu) o).title + "\"");
            for (NSMenuItem item : ((NSMenu) o).items) show(item, in + "  ");
        } else if (o instanceof NSMenuItem) {
            NSMenuItem item = (NSMenuItem) o;
            if (item.separator) {
                print(in + "item separator");
            } else {
                boolean enabled = item.validate();
                print(in + "item " + item.tag() + " \"" + item.title() + "\" " + (enabled ? "enabled" : "disabled") + (item.submenu() != null ? " submenu" : ""));
                if (in.isEmpty() && item.submenu() != null) show(item.submenu(), "  ");
            }
        } else if (o instanceof NSDrawer) {
            NSDrawer d = (NSDrawer) o;
            print(in + "drawer " + nameOf(d) + (d.open ? " open" : " closed"));
            if (d.contentView != null) show(d.contentView, in + "  ");
        } else {
            NSView v = (NSView) o;
            print(in + "view " + viewLine(v));
            content(v, in + "  ");
            for (NSView s : v.subviews) show(s, in + "  ");
        }
    }

    private static String viewLine(NSView v) {
        NSRect f = v.frame();
        NSPoint a = v.superview() == null ? new NSPoint(f.x(), f.y()) : v.superview().toWindow(new NSPoint(f.x(), f.y()));
        NSPoint b = v.superview() == null ? new NSPoint(f.x() + f.width(), f.y() + f.height()) : v.superview().toWindow(new NSPoint(f.x() + f.width(), f.y() + f.height()));
        String s = (idOf(v) == null ? "-" : idOf(v)) + " " + v.getClass().getSimpleName()
            + " frame=" + rect(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.abs(b.x() - a.x()), Math.abs(b.y() - a.y()));
        if (v instanceof NSButton && !(v instanceof NSPopUpButton)) s += " title=\"" + ((NSButton) v).title() + "\" state=" + ((NSButton) v).state();
        if (v instanceof NSControl && !(v instanceof NSButton) && !(v instanceof NSTableView)) s += " value=\"" + ((NSControl) v).stringValue() + "\"";
        if (v instanceof NSControl && !((NSControl) v).isEnabled()) s += " disabled";
        if (v instanceof NSProgressIndicator) s += ((NSProgressIndicator) v).indeterminate ? " indeterminate" : " value=" + ((NSProgressIndicator) v).value;
        return s;
    }

    private static void content(NSView v, String in) {
        if (v instanceof NSTableView) {
            NSTableView table = (NSTableView) v;
            NSOutlineView outline = v instanceof NSOutlineView ? (NSOutlineView) v : null;
            StringBuilder cols = new StringBuilder(in + "columns:");
            for (NSTableColumn c : table.columns) cols.append(" ").append(c.identifier());
            print(cols.toString());
            for (int r = 0; r < table.numberOfRows(); r++) {
                StringBuilder row = new StringBuilder(in + "row " + r);
                if (outline != null) {
                    Object item = outline.itemAtRow(r);
                    row.append(" level ").append(outline.levelForRow(r));
                    if (outline.isExpandable(item)) row.append(outline.isItemExpanded(item) ? " expanded" : " collapsed");
                }
                row.append(table.selectedRow() == r ? " selected:" : ":");
                for (int c = 0; c < table.columns.size(); c++) {
                    Object value = table.valueAt(r, table.columns.get(c));
                    row.append(c > 0 ? " | " : " ").append(value == null ? "" : value);
                }
                print(row.toString());
            }
        } else if (v instanceof NSPopUpButton) {
            NSPopUpButton pop = (NSPopUpButton) v;
            for (int i = 0; i < pop.items.numberOfItems(); i++) {
                NSMenuItem item = pop.itemAtIndex(i);
                print(in + "item " + i + " \"" + item.title() + "\" tag=" + item.tag() + (item.image() != null ? " image=" + item.image() : "")
                    + (pop.indexOfSelectedItem() == i ? " selected" : ""));
            }
        } else if (v instanceof NSText) {
            for (String line : ((NSText) v).string().split("\n")) print(in + "text: " + line);
        } else if (!(v instanceof NSControl)) {
            for (String line : NSGraphics.textOf(v)) print(in + "draw: " + line);
        }
    }
}
