// Stand-in for Cocoa's Foundation NSDictionary: a key/value map on java.util, safe to share between threads.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSDictionary {
    final Map<Object, Object> map = new LinkedHashMap<Object, Object>();

    NSDictionary() {
    }

    public NSDictionary(Object object, Object key) {
        // Null keys and values are kept here; Cocoa rejects them.
        map.put(key, object);
    }

    NSDictionary(NSDictionary dictionary) {
        synchronized (dictionary) {
            map.putAll(dictionary.map);
        }
    }

    public synchronized Object objectForKey(Object key) {
        return map.get(key);
    }

    /** The keys at the time of the call. */
    public synchronized Enumeration keyEnumerator() {
        return Collections.enumeration(new ArrayList<Object>(map.keySet()));
    }

    synchronized Map<Object, Object> copy() {
        return new LinkedHashMap<Object, Object>(map);
    }

    public boolean equals(Object o) {
        return o instanceof NSDictionary && copy().equals(((NSDictionary) o).copy());
    }

    public synchronized int hashCode() {
        return map.hashCode();
    }
}
