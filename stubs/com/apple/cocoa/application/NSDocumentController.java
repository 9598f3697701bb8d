// Stand-in for Cocoa's NSDocumentController: the open documents, made for the document types of Info.plist.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSMutableArray;
import java.lang.reflect.InvocationTargetException;

public class NSDocumentController {
    private static NSDocumentController shared;
    private final NSMutableArray documents = new NSMutableArray();
    private NSArray types = new NSArray();

    private NSDocumentController() {
        Object t = NSBundle.mainBundle().objectForInfoDictionaryKey("CFBundleDocumentTypes");
        if (t instanceof NSArray) types = (NSArray) t;
        else Console.print("no document types in Info.plist");
    }

    public static synchronized NSDocumentController sharedDocumentController() {
        if (shared == null) shared = new NSDocumentController();
        return shared;
    }

    /** The open documents: one whose windows were closed is dropped. */
    public NSArray documents() {
        for (int i = documents.count() - 1; i >= 0; i--) {
            if (((NSDocument) documents.objectAtIndex(i)).isClosed()) documents.removeObjectAtIndex(i);
        }
        return new NSArray(documents);
    }

    public void addDocument(NSDocument document) {
        if (documents.indexOfObject(document) < 0) documents.addObject(document);
    }

    /** The document of the type's class read from file; null when it cannot read the file. */
    public NSDocument makeDocumentWithContentsOfFile(String file, String type) {
        try {
            return (NSDocument) documentClass(type).getConstructor(String.class, String.class).newInstance(file, type);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof NSDocument.NotRead) return null;
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** File > New: an untitled document of the first type, shown. */
    public void newDocument(Object sender) {
        try {
            NSDocument document = (NSDocument) documentClass(defaultType()).newInstance();
            document.makeWindowControllers();
            document.showWindows();
            addDocument(document);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    String defaultType() {
        // This stub takes the first type of any role; Cocoa's default type is the first type
        // declared with the Editor role.
        return types.count() > 0 ? typeValue(0, "CFBundleTypeName") : null;
    }

    /** A key of the type's entry (CFBundleTypeExtensions gives its first extension). */
    String typeValue(String type, String key) {
        for (int i = 0; i < types.count(); i++) {
            if (String.valueOf(type).equals(typeValue(i, "CFBundleTypeName"))) return typeValue(i, key);
        }
        return null;
    }

    private String typeValue(int i, String key) {
        Object v = ((NSDictionary) types.objectAtIndex(i)).objectForKey(key);
        if (v instanceof NSArray) v = ((NSArray) v).count() > 0 ? ((NSArray) v).objectAtIndex(0) : null;
        return v == null ? null : v.toString();
    }

    private Class<?> documentClass(String type) throws ClassNotFoundException {
        String name = typeValue(type, "NSDocumentClass");
        if (name == null) throw new IllegalArgumentException("no document type " + type);
        return Class.forName(name);
    }
}
