// Stand-in for Cocoa's NSDocument: a file's document, its window loaded from its nib, saved through a save panel.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSSelector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class NSDocument {
    public static final int ChangeDone = 0;

    private String fileName;
    private final String fileType;
    private final NSMutableArray windowControllers = new NSMutableArray();
    private boolean shown;

    /** Thrown by the file constructor when readFromFile says no: there is no document. */
    static class NotRead extends RuntimeException {
    }

    public NSDocument() {
        fileType = NSDocumentController.sharedDocumentController().defaultType();
    }

    public NSDocument(String fileName, String fileType) {
        this.fileType = fileType;
        if (!readFromFile(fileName, fileType)) throw new NotRead();
        this.fileName = fileName;
    }

    public String windowNibName() {
        return null;
    }

    public boolean readFromFile(String fileName, String docType) {
        return false;
    }

    public NSData dataRepresentationOfType(String type) {
        return null;
    }

    public void windowControllerDidLoadNib(NSWindowController controller) {
    }

    public String fileName() {
        return fileName;
    }

    public NSArray windowControllers() {
        return new NSArray(windowControllers);
    }

    /** Loads the window nib with this document as owner; the nib's first window is the document's. */
    public void makeWindowControllers() {
        Map<?, ?> objects = (Map<?, ?>) NibLoader.load(windowNibName(), this);
        for (Object o : objects.values()) {
            if (o instanceof NSWindow) {
                NSWindowController controller = new NSWindowController((NSWindow) o);
                windowControllers.addObject(controller);
                controller.window().setTitle(displayName());
                windowControllerDidLoadNib(controller);
                return;
            }
        }
    }

    public void showWindows() {
        shown = true;
        for (int i = 0; i < windowControllers.count(); i++) {
            ((NSWindowController) windowControllers.objectAtIndex(i)).window().makeKeyAndOrderFront(this);
        }
    }

    public void updateChangeCount(int change) {
        // Only ChangeDone has an effect here; Cocoa also counts undone and cleared changes, which
        // this stub ignores.
        if (change == ChangeDone) setEdited(true);
    }

    private void setEdited(boolean edited) {
        for (int i = 0; i < windowControllers.count(); i++) {
            ((NSWindowController) windowControllers.objectAtIndex(i)).window().setDocumentEdited(edited);
        }
    }

    private String displayName() {
        return fileName == null ? "Untitled" : new File(fileName).getName();
    }

    /** Enables the items whose action the document has. */
    public boolean validateMenuItem(NSMenuItem item) {
        return item.action() != null && NSSelector.respondsTo(this, item.action().name(), 1);
    }

    /** File > Save: to the document's file, or to the one a save panel names when untitled. */
    public void saveDocument(Object sender) {
        if (fileName == null) saveDocumentAs(sender);
        else writeTo(fileName);
    }

    /** File > Save As: to the file a save panel names (with the type's extension). */
    public void saveDocumentAs(Object sender) {
        NSSavePanel panel = NSSavePanel.savePanel();
        panel.setRequiredFileType(NSDocumentController.sharedDocumentController().typeValue(fileType, "CFBundleTypeExtensions"));
        String dir = fileName == null ? null : new File(fileName).getAbsoluteFile().getParent();
        if (panel.ask(dir, displayName()) == NSPanel.OKButton) writeTo(panel.filename());
    }

    private void writeTo(String file) {
        NSData data = dataRepresentationOfType(fileType);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.bytes(0, data.length()));
        } catch (IOException e) {
            Console.print("The document \"" + displayName() + "\" could not be saved: " + e.getMessage());
            return;
        }
        fileName = file;
        setEdited(false);
        for (int i = 0; i < windowControllers.count(); i++) {
            ((NSWindowController) windowControllers.objectAtIndex(i)).window().setTitle(displayName());
        }
    }

    /** Shown, then none of its windows on screen any more: the user closed it. */
    boolean isClosed() {
        for (int i = 0; i < windowControllers.count(); i++) {
            if (((NSWindowController) windowControllers.objectAtIndex(i)).window().isVisible()) return false;
        }
        return shown;
    }

    /** The document whose window w is, or null (the responder chain's document step). */
    static NSDocument documentForWindow(NSWindow w) {
        NSArray documents = NSDocumentController.sharedDocumentController().documents();
        for (int i = 0; i < documents.count(); i++) {
            NSDocument d = (NSDocument) documents.objectAtIndex(i);
            for (int j = 0; j < d.windowControllers.count(); j++) {
                if (((NSWindowController) d.windowControllers.objectAtIndex(j)).window() == w) return d;
            }
        }
        return null;
    }
}
