// Stand-in for Cocoa's Foundation NSAutoreleasePool: push/pop markers only, Java's collector frees the objects.
package com.apple.cocoa.foundation;

public class NSAutoreleasePool {
    private static int depth;

    /** A marker for pop; nothing is held. */
    public static synchronized int push() {
        return ++depth;
    }

    public static synchronized void pop(int pool) {
        depth = pool - 1;
    }
}
