// Stand-in for CoreAudio's CAMemoryObject: a block of bytes (MIDIData's storage).
package com.apple.audio.util;

public class CAMemoryObject {
    byte[] bytes = new byte[0];
    int size;

    public synchronized int getSize() {
        return size;
    }

    // Copies len bytes from offset srcOff of this block to dst[dstOff..].
    public synchronized void copyToArray(int srcOff, byte[] dst, int dstOff, int len) {
        if (srcOff < 0 || len < 0 || srcOff + len > size) throw new IndexOutOfBoundsException();
        System.arraycopy(bytes, srcOff, dst, dstOff, len);
    }
}
