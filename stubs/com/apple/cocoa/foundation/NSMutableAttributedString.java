// Stand-in for Cocoa's Foundation NSMutableAttributedString: a text with attribute dictionaries over ranges; from an .rtfd it reads TXT.rtf (javax.swing.text.rtf).
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class NSMutableAttributedString {
    private String string;
    private final List<Object[]> runs = new ArrayList<Object[]>(); // NSRange, NSDictionary

    /** The text with the attributes over all of it. */
    public NSMutableAttributedString(String string, NSDictionary attributes) {
        this.string = string;
        if (attributes != null) runs.add(new Object[] { new NSRange(0, string.length()), attributes });
    }

    /**
     * The plain text of an .rtfd folder's TXT.rtf (or of an .rtf file) at url; the document
     * attributes are not filled. A missing or unreadable file throws an IllegalArgumentException.
     */
    public NSMutableAttributedString(URL url, NSMutableDictionary documentAttributes) {
        try {
            File f = new File(url.toURI());
            if (f.isDirectory()) f = new File(f, "TXT.rtf");
            InputStream in = new FileInputStream(f);
            try {
                DefaultStyledDocument doc = new DefaultStyledDocument();
                new RTFEditorKit().read(in, doc, 0);
                string = doc.getText(0, doc.getLength());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + url, e);
        }
    }

    public synchronized String string() {
        return string;
    }

    /** Adds attributes over range (later runs win where they overlap). */
    public synchronized void addAttributesInRange(NSDictionary attributes, NSRange range) {
        // No range check here; Cocoa raises a range exception when the range runs past the end of
        // the string.
        runs.add(new Object[] { range, attributes });
    }

    /** Takes the other string's text and attributes. */
    public synchronized void setAttributedString(NSMutableAttributedString other) {
        synchronized (other) {
            string = other.string;
            runs.clear();
            runs.addAll(other.runs);
        }
    }
}
