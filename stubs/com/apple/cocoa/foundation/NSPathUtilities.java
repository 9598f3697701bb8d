// Stand-in for Cocoa's Foundation NSPathUtilities: path string helpers on java.io.File.
package com.apple.cocoa.foundation;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class NSPathUtilities {
    public static String stringByAppendingPathComponent(String path, String component) {
        // Joins with File.separator; Cocoa always uses '/'.
        return new File(path, component).getPath();
    }

    /** The file: URL of an absolute or relative path. */
    public static URL URLWithPath(String path) {
        try {
            return new File(path).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    public static String lastPathComponent(String path) {
        return new File(path).getName();
    }
}
