// Stand-in for Cocoa's NSWorkspace: tells packages (folders named with an extension, as .app or .rtfd).
package com.apple.cocoa.application;

import java.io.File;

public class NSWorkspace {
    private static final NSWorkspace shared = new NSWorkspace();

    public static NSWorkspace sharedWorkspace() {
        return shared;
    }

    public boolean isFilePackageAtPath(String path) {
        File f = new File(path);
        // Any folder with an extension counts here; Cocoa needs a registered package extension or
        // the package bit.
        return f.isDirectory() && f.getName().lastIndexOf('.') > 0;
    }
}
