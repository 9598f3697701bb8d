// Stand-in for Cocoa's Foundation NSSet: an unordered collection on java.util (MidiMsg wraps dump lines in one).
package com.apple.cocoa.foundation;

import java.util.LinkedHashSet;
import java.util.Set;

public class NSSet {
    private final Set<Object> set = new LinkedHashSet<Object>();

    public NSSet(Object object) {
        set.add(object);
    }

    /** One of the members, or null when empty. */
    public synchronized Object anyObject() {
        return set.isEmpty() ? null : set.iterator().next();
    }

    public boolean equals(Object o) {
        return o instanceof NSSet && copy().equals(((NSSet) o).copy());
    }

    public synchronized int hashCode() {
        return set.hashCode();
    }

    private synchronized Set<Object> copy() {
        return new LinkedHashSet<Object>(set);
    }
}
