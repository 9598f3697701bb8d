// Stand-in for Cocoa's Foundation NSMutableDictionary: a changeable, thread-safe NSDictionary.
package com.apple.cocoa.foundation;

public class NSMutableDictionary extends NSDictionary {
    public NSMutableDictionary() {
    }

    public NSMutableDictionary(NSDictionary dictionary) {
        super(dictionary);
    }

    public void addEntriesFromDictionary(NSDictionary dictionary) {
        java.util.Map<Object, Object> entries = dictionary.copy();
        synchronized (this) {
            map.putAll(entries);
        }
    }
}
