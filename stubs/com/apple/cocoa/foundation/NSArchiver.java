// Stand-in for Cocoa's Foundation NSArchiver: an object graph to NSData, by Java serialization.
package com.apple.cocoa.foundation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class NSArchiver {
    /** The object must be Serializable, else an IllegalArgumentException is thrown. */
    public static NSData archivedDataWithRootObject(Object root) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Java serialization here, so the bytes are not in Cocoa's archive format.
            out.writeObject(root);
            out.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot archive " + root, e);
        }
        return new NSData(bytes.toByteArray());
    }
}
