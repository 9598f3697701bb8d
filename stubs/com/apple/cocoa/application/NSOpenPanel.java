// Stand-in for Cocoa's NSOpenPanel: lists the files of a directory that its types and delegate let through; the console picks.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSSelector;
import java.io.File;
import java.util.Arrays;

public class NSOpenPanel extends NSSavePanel {
    private boolean allowsMultipleSelection;

    NSOpenPanel() {
        setTitle("Open");
    }

    public static NSOpenPanel openPanel() {
        return new NSOpenPanel();
    }

    public void setAllowsMultipleSelection(boolean flag) {
        allowsMultipleSelection = flag;
    }

    /** Runs the panel in the current directory, listing files of these extensions (all when null). */
    public int runModalForTypes(NSArray types) {
        this.types = types;
        return ask(null, null);
    }

    public void beginSheetForDirectory(String dir, String file, NSArray types, NSWindow window, Object delegate, NSSelector selector, Object context) {
        this.types = types;
        beginSheetForDirectory(dir, file, window, delegate, selector, context);
    }

    public NSArray filenames() {
        return new NSArray(chosen.toArray());
    }

    void list() {
        super.list();
        File[] files = new File(directory).listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (!f.isHidden() && shows(f)) Console.print("  " + f.getName() + (f.isFile() ? "" : "/"));
        }
    }

    /** A directory to list, or names of listed files (the whole line when it names one, else separated by spaces). */
    boolean choose(String line) {
        if (resolve(line).isDirectory()) { // the panel goes into that directory
            directory = resolve(line).getAbsolutePath();
            return false;
        }
        String[] names = resolve(line).isFile() ? new String[] { line } : line.split("\\s+");
        if (names.length > 1 && !allowsMultipleSelection) {
            Console.print("one file only");
            return false;
        }
        for (String name : names) {
            File f = resolve(name);
            if (!f.isFile() || !shows(f)) {
                Console.print("not in the list: " + name);
                chosen.clear();
                return false;
            }
            chosen.add(f.getPath());
        }
        return true;
    }
}
