// Stand-in for Cocoa's Foundation NSUnarchiver: NSData made by NSArchiver back to the object, by Java serialization.
package com.apple.cocoa.foundation;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class NSUnarchiver {
    /** Null data gives null; data that is not an archive throws an IllegalArgumentException. */
    public static Object unarchiveObjectWithData(NSData data) {
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data.bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("not an archive", e);
        }
    }
}
