// Stand-in for Cocoa's Foundation NSStringReference: text decoded from bytes and encoded again (UTF-8 or ASCII).
package com.apple.cocoa.foundation;

import java.nio.charset.Charset;
import java.text.Normalizer;

public class NSStringReference {
    public static final int ASCIIStringEncoding = 1, UTF8StringEncoding = 4;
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
        if (encoding == ASCIIStringEncoding) return Charset.forName("US-ASCII");
        if (encoding == UTF8StringEncoding) return Charset.forName("UTF-8");
        throw new IllegalArgumentException("encoding " + encoding);
    }
}
