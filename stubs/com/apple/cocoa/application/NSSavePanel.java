// Stand-in for Cocoa's NSSavePanel: the console names the file (see ask), as a modal panel or a sheet.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSSavePanel extends NSPanel {
    private String requiredType;
    private boolean canSelectHiddenExtension, treatsFilePackagesAsDirectories = true;
    private NSView accessoryView;
    String directory, proposed;
    NSArray types;
    final List<String> chosen = new ArrayList<String>();
    private boolean asking, listed;

    NSSavePanel() {
        super(new NSRect(0, 0, 480, 320), 0, 0, false);
        setTitle("Save");
    }

    public static NSSavePanel savePanel() {
        return new NSSavePanel();
    }

    public void setRequiredFileType(String type) {
        requiredType = type;
    }

    /**
     * Stored only; Cocoa then shows a hide-extension checkbox.
     */
    public void setCanSelectHiddenExtension(boolean flag) {
        canSelectHiddenExtension = flag;
    }

    public void setTreatsFilePackagesAsDirectories(boolean flag) {
        treatsFilePackagesAsDirectories = flag;
    }

    public void setAccessoryView(NSView view) {
        accessoryView = view;
    }

    public NSView accessoryView() {
        return accessoryView;
    }

    /** The file chosen (the first one), or null. */
    public String filename() {
        return chosen.isEmpty() ? null : chosen.get(0);
    }

    /** Lists the panel again (its files and accessory view) while it asks. */
    public void validateVisibleColumns() {
        if (asking) {
            list();
            listed = true;
        }
    }

    /** Runs the panel as a sheet: the console answers, then delegate's selector(panel, code, context) is called. */
    public void beginSheetForDirectory(String dir, String file, NSWindow window, Object delegate, NSSelector selector, Object context) {
        // Unlike Cocoa, where this call returns at once and the delegate is called later, this
        // blocks until the console answers and calls the selector before returning.
        int code = ask(dir, file);
        selector.invoke(delegate, new Object[] { this, code, context });
    }

    /**
     * The console answers: the panel is listed, then a line names the file(s) (relative to the
     * directory, or absolute): OK (1); "toggle" clicks the accessory view's checkbox and lists
     * again; an empty line or the end of input: Cancel (0).
     */
    int ask(String dir, String file) {
        directory = new File(dir != null ? dir : System.getProperty("user.dir")).getAbsolutePath();
        proposed = file;
        chosen.clear();
        asking = true;
        try {
            for (;;) {
                if (!listed) list();
                listed = false;
                NSButton b = accessoryButton();
                String line = Console.answer(title() + ": file name" + (b != null ? " (\"toggle\" clicks " + b.title() + ")" : "")
                    + ", empty line cancels");
                if (line == null || line.trim().length() == 0) return 0;
                line = line.trim();
                if (line.equals("toggle") && b != null) {
                    b.performClick();
                } else if (choose(line)) {
                    return NSPanel.OKButton;
                }
            }
        } finally {
            asking = false;
        }
    }

    /** The save panel takes the line as the file name, with the required extension added. */
    boolean choose(String line) {
        if (requiredType != null && !line.endsWith("." + requiredType)) line += "." + requiredType;
        chosen.add(resolve(line).getPath());
        return true;
    }

    File resolve(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(directory, name);
    }

    /** Prints what the panel shows. */
    void list() {
        Console.print(title() + " panel in " + directory + (requiredType != null ? ", type " + requiredType : "")
            + (proposed != null ? ", name: " + proposed : ""));
        NSButton b = accessoryButton();
        if (b != null) Console.print("  [" + (b.state() == 0 ? " " : "x") + "] " + b.title());
    }

    /** The accessory view's first button (the view itself when it is one), or null. */
    NSButton accessoryButton() {
        if (accessoryView instanceof NSButton || accessoryView == null) return (NSButton) accessoryView;
        for (NSView v : accessoryView.subviews) {
            if (v instanceof NSButton) return (NSButton) v;
        }
        return null;
    }

    /** Whether an open panel lists f: its types, then the delegate's panelShouldShowFilename. */
    boolean shows(File f) {
        boolean file = f.isFile() || !treatsFilePackagesAsDirectories && NSWorkspace.sharedWorkspace().isFilePackageAtPath(f.getPath());
        if (file && types != null) {
            String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1);
            boolean typed = false;
            for (int i = 0; i < types.count(); i++) typed |= ext.equalsIgnoreCase((String) types.objectAtIndex(i));
            if (!typed) return false;
        }
        Object show = NSApplication.send(delegate(), "panelShouldShowFilename", this, f.getPath());
        return show == null || ((Boolean) show).booleanValue();
    }
}
