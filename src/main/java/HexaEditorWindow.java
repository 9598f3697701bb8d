/*
 * Hosts a hex memory view: at nib load it builds a scroll view holding a MemHexaView, hands that
 * view to the controller, then forwards key and mouse events to it. Undo is routed to the view's
 * undo manager, and menu validation uses it for the undo item. awakeFromNib requires
 * memHexaController to be connected before it runs.
 */
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSScrollView;
import com.apple.cocoa.application.NSScroller;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSUndoManager;

public class HexaEditorWindow extends NSWindow {

    MemHexaController memHexaController;
    NSScrollView scrollView;
    MemHexaView memHexaView;

    public HexaEditorWindow (NSRect contentRect, int styleMask, int backingType, boolean defer) {
        super(contentRect, styleMask, backingType, defer);
    }

    private void awakeFromNib () {

        NSRect frame = contentView().frame();
        // The -1 origin and extra width push the scroll view's left and bottom edges just outside
        // the content view; the height leaves about 52 points free at the top.
        scrollView = new NSScrollView(new NSRect(-1, -1,
                                                 frame.width() + 1, frame.height() - 52));

        // Only the height follows window resizing; the width stays fixed.
        scrollView.setAutoresizingMask(NSView.HeightSizable);
        scrollView.setVerticalScroller(new NSScroller());
        scrollView.setHasVerticalScroller(true);
        // Line scrolling and resize steps match the hex view row height.
        scrollView.setLineScroll(MemHexaView.LineHeight);
        NSSize size = scrollView.contentSize();
        // The document view starts with zero height and the scroll view's content width.
        memHexaView = new MemHexaView(new NSRect(-1, -1, 
                                                 size.width(), 0));
        scrollView.setDocumentView(memHexaView);
        contentView().addSubview(scrollView);
        setResizeIncrements(new NSSize(1, MemHexaView.LineHeight));
        memHexaController.setHexaView(memHexaView);
    }

    public void close() {
        super.close();
        // After closing, the view's cursor is stopped and its undo history cleared, so no actions
        // survive the window.
        memHexaView.cursor.stop();
        memHexaView.undoManager().removeAllActions();
    }
    
        
    public void keyDown(NSEvent event) {
        String characters = event.characters();

        // Events with no characters are ignored; only the first character is forwarded, together
        // with the hardware key code.
        if (characters.length() > 0) {
            char c = characters.charAt(0);
            memHexaView.keyDown(c, event.keyCode());
        }
    }
    public void mouseDown(NSEvent event) {
        memHexaView.mouseDown(event);
    }
        
    public void undo(Object sender) {

        /* undo registration is disabled while the nested group is undone */
        undoManager().disableUndoRegistration();
        // Registration is disabled around the undo, so undoing records no new actions.
        undoManager().undoNestedGroup();
        undoManager().enableUndoRegistration();
    }

    public void undoRemoveAllActions() {
        undoManager().removeAllActions();
    }
        
    /**
     * Overrides the window's own manager so menu undo and validation act on the view's history.
     */
    public NSUndoManager undoManager() {
        return memHexaView.undoManager();
    }

    public boolean validateMenuItem(NSMenuItem menu) {

        boolean validated = true;
        int tag = menu.tag();
        switch(tag) {
            // Tag 201 is enabled only when an undo is available, and then takes the undo action
            // name as its title.
            case 201:
                if (undoManager().canUndo() == true) {
                    menu.setTitle(undoManager().undoActionName());
                    validated = true;
                } else validated = false;
                break;
            // Tag 202 is always disabled; any other tag stays enabled.
            case 202:
                validated = false;
                break;
        }
        return validated;
    }
}
