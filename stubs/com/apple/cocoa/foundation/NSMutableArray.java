// Stand-in for Cocoa's Foundation NSMutableArray: a changeable, thread-safe NSArray.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public NSMutableArray() {
    }

    public NSMutableArray(NSArray array) {
        super(array);
    }

    public synchronized void addObject(Object object) {
        list.add(object);
    }

    /**
     * An index out of range throws IndexOutOfBoundsException, where Cocoa raises NSRangeException.
     */
    public synchronized void removeObjectAtIndex(int index) {
        list.remove(index);
    }

    public synchronized void removeAllObjects() {
        list.clear();
    }

    public synchronized void replaceObjectAtIndex(int index, Object object) {
        list.set(index, object);
    }
}
