// Stand-in for Cocoa's Foundation NSArray: an ordered list on java.util, safe to share between threads.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NSArray {
    final List<Object> list = new ArrayList<Object>();

    public NSArray() {
    }

    public NSArray(Object object) {
        // A null is stored here; Cocoa arrays cannot hold null.
        list.add(object);
    }

    public NSArray(Object[] objects) {
        list.addAll(Arrays.asList(objects));
    }

    public NSArray(NSArray array) {
        synchronized (array) {
            list.addAll(array.list);
        }
    }

    public synchronized int count() {
        return list.size();
    }

    public synchronized Object objectAtIndex(int index) {
        return list.get(index);
    }

    /** Index of the first element equal to object, or -1. */
    public synchronized int indexOfObject(Object object) {
        return list.indexOf(object);
    }

    synchronized Object[] toArray() {
        return list.toArray();
    }

    public boolean equals(Object o) {
        if (!(o instanceof NSArray)) return false;
        return Arrays.equals(toArray(), ((NSArray) o).toArray());
    }

    public synchronized int hashCode() {
        return list.hashCode();
    }
}
