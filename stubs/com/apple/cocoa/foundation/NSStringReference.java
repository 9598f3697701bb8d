// Stand-in for Cocoa's Foundation NSStringReference: text decoded from bytes and encoded again (4 = UTF-8, 1 = ASCII).
package com.apple.cocoa.foundation;

import java.nio.charset.Charset;
import java.text.Normalizer;

public class NSStringReference {
    private final String string;

    public NSStringReference(NSData data, int encoding) {
        string = new String(data.bytes, charset(encoding));
    }

    /**
     * The text in the encoding; characters it lacks are, when lossy, replaced (accents dropped,
     * else '?'), and otherwise make the result null.
     */
    public NSData dataUsingEncoding(int encoding, boolean lossy) {
        Charset cs = charset(encoding);
        String s = string;
        if (!cs.newEncoder().canEncode(s)) {
            if (!lossy) return null;
            s = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        }
        return new NSData(s.getBytes(cs));
    }

    private static Charset charset(int encoding) {
        if (encoding == 1) return Charset.forName("US-ASCII");
        if (encoding == 4) return Charset.forName("UTF-8");
        throw new IllegalArgumentException("encoding " + encoding);
    }
}
