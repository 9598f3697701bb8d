// Stand-in for Cocoa's nib loading: reads <name>.nib (an XML list of objects and connections, see appkit-contract) from the resources, makes and connects the objects, then calls awakeFromNib.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class NibLoader {
    private final Map<String, Object> ids = new LinkedHashMap<String, Object>();
    private final List<Object> made = new ArrayList<Object>();
    private final List<NSWindow> visible = new ArrayList<NSWindow>();

    /** The objects by id ("owner": File's Owner), or null when there is no such nib. */
    static Object load(String name, Object owner) {
        try {
            InputStream in = NibLoader.class.getClassLoader().getResourceAsStream(name + ".nib");
            if (in == null) return null;
            Element root;
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
            NibLoader nib = new NibLoader();
            nib.ids.put("owner", owner);
            for (Element e : children(root)) {
                if (!e.getTagName().equals("outlet") && !e.getTagName().equals("action")) nib.make(e, null);
            }
            for (Element e : children(root)) {
                if (e.getTagName().equals("outlet")) nib.outlet(nib.get(e, "from"), e.getAttribute("name"), nib.get(e, "to"));
                if (e.getTagName().equals("action")) nib.action(e);
            }
            Console.loaded(nib.ids);
            // Only objects built from class elements are in made, so the File's Owner, menus and
            // menu items get no awakeFromNib here, while Cocoa also sends it to the File's Owner.
            for (Object o : nib.made) NSApplication.send(o, "awakeFromNib");
            for (NSWindow w : nib.visible) w.makeKeyAndOrderFront(null);
            return nib.ids;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load nib " + name, e);
        }
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    private Object get(Element e, String attribute) {
        String id = e.getAttribute(attribute);
        if (!ids.containsKey(id)) throw new IllegalArgumentException("nib: no object " + id);
        return ids.get(id);
    }

    private static NSRect rect(String s) {
        // A missing frame attribute gives a fixed 100 by 20 rect at the origin.
        if (s.isEmpty()) return new NSRect(0, 0, 100, 20);
        String[] f = s.trim().split("\\s+");
        return new NSRect(Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
    }

    /** Makes e (nested in parent) and what it holds. */
    private Object make(Element e, Object parent) throws Exception {
        String tag = e.getTagName();
        Object o;
        if (tag.equals("menu")) {
            NSMenu menu = new NSMenu(e.getAttribute("title"));
            if (parent instanceof NSView) ((NSView) parent).setMenu(menu);
            if (parent instanceof NSMenuItem) ((NSMenuItem) parent).setSubmenu(menu);
            o = menu;
        } else if (tag.equals("item")) {
            NSMenuItem item;
            if (parent instanceof NSPopUpButton) {
                NSPopUpButton pop = (NSPopUpButton) parent;
                pop.addItem(e.getAttribute("title"));
                item = pop.itemAtIndex(pop.items.numberOfItems() - 1);
            } else {
                item = e.getAttribute("separator").equals("true") ? NSMenuItem.separatorItem() : new NSMenuItem();
                item.setTitle(e.getAttribute("title"));
                NSMenu menu = (NSMenu) parent;
                menu.insertItemAtIndex(item, menu.numberOfItems());
            }
            if (!e.getAttribute("tag").isEmpty()) item.setTag(Integer.parseInt(e.getAttribute("tag")));
            o = item;
        } else if (tag.equals("column")) {
            String w = e.getAttribute("width");
            ((NSTableView) parent).columns.add(new NSTableColumn(e.getAttribute("identifier"), e.getAttribute("title"),
                w.isEmpty() ? 100 : Float.parseFloat(w)));
            return null;
        } else {
            o = object(e);
            if (o instanceof NSView) {
                NSView view = (NSView) o;
                if (parent instanceof NSWindow) ((NSWindow) parent).contentView().addSubview(view);
                if (parent instanceof NSView) ((NSView) parent).addSubview(view);
                if (parent instanceof NSDrawer) ((NSDrawer) parent).contentView = view;
            }
            made.add(o);
        }
        if (!e.getAttribute("id").isEmpty()) ids.put(e.getAttribute("id"), o);
        for (Element child : children(e)) make(child, o);
        return o;
    }

    private Object object(Element e) throws Exception {
        String name = e.getAttribute("class");
        Class<?> c;
        try {
            c = Class.forName("com.apple.cocoa.application." + name);
        } catch (ClassNotFoundException x) {
            c = Class.forName(name);
        }
        NSRect frame = rect(e.getAttribute("frame"));
        Constructor<?> k;
        Object[] args;
        if (NSWindow.class.isAssignableFrom(c)) {
            k = c.getDeclaredConstructor(NSRect.class, int.class, int.class, boolean.class);
            args = new Object[] { frame, 0, 0, false };
        } else if (NSView.class.isAssignableFrom(c)) {
            k = c.getDeclaredConstructor(NSRect.class);
            args = new Object[] { frame };
        } else {
            k = c.getDeclaredConstructor();
            args = new Object[0];
        }
        k.setAccessible(true);
        Object o = k.newInstance(args);
        String title = e.getAttribute("title"), string = e.getAttribute("string"), type = e.getAttribute("type");
        if (o instanceof NSWindow) {
            ((NSWindow) o).setTitle(title);
            if (e.getAttribute("visible").equals("true")) visible.add((NSWindow) o);
        }
        if (o instanceof NSButton && !(o instanceof NSPopUpButton)) ((NSButton) o).setTitle(title);
        if (o instanceof NSButton && !type.isEmpty()) ((NSButton) o).setButtonType(type.equals("switch") ? NSButton.SwitchButton : type.equals("toggle") ? NSButton.ToggleButton : 0);
        if (o instanceof NSButton && !e.getAttribute("state").isEmpty()) ((NSButton) o).setState(Integer.parseInt(e.getAttribute("state")));
        if (o instanceof NSControl) {
            NSControl control = (NSControl) o;
            if (!e.getAttribute("tag").isEmpty()) control.setTag(Integer.parseInt(e.getAttribute("tag")));
            if (e.getAttribute("enabled").equals("false")) control.setEnabled(false);
            if (!string.isEmpty()) control.setStringValue(string);
        }
        boolean editable = !e.getAttribute("editable").equals("false");
        if (o instanceof NSTextField) ((NSTextField) o).setEditable(editable);
        if (o instanceof NSText) {
            ((NSText) o).setEditable(editable);
            ((NSText) o).replaceCharactersInRange(new NSRange(0, 0), string);
        }
        return o;
    }

    /** A setter setName (any access) if there is one, else the field (any access, static too). */
    private void outlet(Object from, String name, Object to) throws Exception {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        if (NSSelector.respondsTo(from, setter, 1)) {
            new NSSelector(setter, null).invoke(from, new Object[] { to });
            return;
        }
        for (Class<?> c = from.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(from, to);
                return;
            } catch (NoSuchFieldException x) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("nib: no outlet " + name + " in " + from.getClass().getName());
    }

    /** Target (none: the responder chain) and action (one argument, the sender). */
    private void action(Element e) throws Exception {
        Object from = get(e, "from");
        if (!e.getAttribute("to").isEmpty()) outlet(from, "target", get(e, "to"));
        outlet(from, "action", new NSSelector(e.getAttribute("selector"), new Class[] { Object.class }));
    }
}
