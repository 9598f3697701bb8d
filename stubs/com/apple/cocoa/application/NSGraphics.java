// Stand-in for Cocoa's NSGraphics: no pixels; the text a view draws is kept by line while the console shows the view.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NSGraphics {
    /** Drawn text by line (y), set while the console draws a view; null otherwise. */
    static TreeMap<Float, String> lines;
    /** The fills ("fill x,y,w,h colour") made while the console draws a view. */
    private static List<String> fills;

    static void filled(NSRect r, NSColor c) {
        if (fills != null) fills.add("fill " + (int) r.x() + "," + (int) r.y() + "," + (int) r.width() + "," + (int) r.height() + " " + c);
    }

    public static void drawAttributedString(NSMutableAttributedString text, NSPoint p) {
        if (lines == null) return;
        String before = lines.get(p.y());
        lines.put(p.y(), before == null ? text.string() : before + text.string());
    }

    /** Frames are not rendered. */
    public static void frameRect(NSRect rect) {
    }

    /** Nothing is painted, so every pixel is the window background, white. */
    public static NSColor readPixel(NSPoint p) {
        return NSColor.whiteColor();
    }

    /** The fills view makes, then the text lines it draws in its visible part, top line first. */
    static Iterable<String> textOf(NSView view) {
        NSRect vis = view.visibleRect();
        lines = new TreeMap<Float, String>();
        fills = new ArrayList<String>();
        try {
            view.drawRect(vis);
            TreeMap<Float, String> shown = new TreeMap<Float, String>();
            for (Map.Entry<Float, String> e : lines.entrySet()) {
                if (e.getKey() >= vis.y() && e.getKey() < vis.y() + vis.height()) shown.put(e.getKey(), e.getValue());
            }
            fills.addAll(view.isFlipped() ? shown.values() : shown.descendingMap().values());
            return fills;
        } finally {
            lines = null;
            fills = null;
        }
    }
}
