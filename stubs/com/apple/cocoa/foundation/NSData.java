// Stand-in for Cocoa's Foundation NSData: an immutable byte buffer, from bytes or a file's contents.
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class NSData {
    final byte[] bytes;

    public NSData(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** The file's contents; an unreadable file throws an IllegalArgumentException. */
    public NSData(File file) {
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + file, e);
        }
    }

    public int length() {
        return bytes.length;
    }

    /** A copy of length bytes from offset. */
    public byte[] bytes(int offset, int length) {
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public boolean equals(Object o) {
        return o instanceof NSData && Arrays.equals(bytes, ((NSData) o).bytes);
    }

    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
