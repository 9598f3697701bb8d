/*
 * Runs an NSPanel as a sheet on the application's main window and ends it from OK, Cancel or Other
 * buttons found by view tags 1, 2 and 3. beginSheet connects each untargeted tagged button to the
 * matching action, starts the sheet and, if modal, runs a modal loop that returns the pressed
 * button's code. Each action ends the sheet with its code, stops the modal loop when modal, and
 * closes the panel. setModal applies to the next beginSheet call only.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSSelector;

public class SheetController implements SheetCallback {
    
    public static final int OKButton    = 1;
    public static final int CancelButton= 2;
    public static final int OtherButton = 3;
    
    private boolean isModal = false;
    protected NSPanel panel;
    
    public void setModal(boolean state) {
        isModal=state;
    }
    
    /** @return the modal return code, or 0 if not modal */
    public int beginSheet(NSPanel panel,SheetCallback callback) {
        // Keeps the panel so the button actions can end it later.
        this.panel = panel;
        return beginSheet(callback);
    }
    
    /** @return the modal return code, or 0 if not modal */
    public int beginSheet(SheetCallback callback) {
        NSView contentView = panel.contentView();

        int retCode = 0;
        NSButton button=(NSButton) contentView.viewWithTag(OKButton);
        // A button that already has a target keeps it, so connections made in the nib take
        // precedence over these defaults.
        if (button!=null && button.target()==null) {
            button.setTarget(this);
            // The selector name must match the action method defined below.
            NSSelector selector=new NSSelector("okButtonAction",new Class[] { Object.class });
            button.setAction(selector);
        }
        button=(NSButton) contentView.viewWithTag(CancelButton);
        if (button!=null && button.target()==null) {
            button.setTarget(this);
            NSSelector selector=new NSSelector("cancelButtonAction",new Class[] { Object.class });
            button.setAction(selector);
        }
        button=(NSButton) contentView.viewWithTag(OtherButton);
        if (button!=null && button.target()==null) {
            button.setTarget(this);
            NSSelector selector=new NSSelector("otherButtonAction",new Class[] { Object.class });
            button.setAction(selector);
        }

        if (callback!=null) {
            // The didEnd selector matches the method SheetCallback declares, so any callback
            // object can receive it.
            NSSelector didEndSelector = new NSSelector("sheetCallback",new Class[] { NSWindow.class, int.class, Object.class } );
            NSApplication app = NSApplication.sharedApplication();
            // The sheet attaches to whichever window is main at the time of the call.
            app.beginSheet(panel,app.mainWindow(),callback,didEndSelector, null);
            // Blocks until an action calls stopModalWithCode, then returns that code, for example
            // 1 for OK.
            if (isModal) retCode = app.runModalForWindow(panel);
        } else {
            NSSelector didEndSelector = new NSSelector("sheetCallback",new Class[] { NSWindow.class, int.class, Object.class } );
            NSApplication app = NSApplication.sharedApplication();
            // With no callback given, this controller's own empty sheetCallback receives the
            // didEnd message.
            app.beginSheet(panel,app.mainWindow(),this,didEndSelector, null);
            if (isModal) retCode = app.runModalForWindow(panel);
        }
        // Resets the flag, so the next beginSheet is not modal unless setModal(true) is called
        // again.
        isModal=false;
        return retCode;
    }
    
    protected void cancelButtonAction(NSButton obj) {
        NSApplication app = NSApplication.sharedApplication();
        // endSheet passes this code to the didEnd callback; stopModalWithCode then makes
        // runModalForWindow return the same code.
        app.endSheet(panel,CancelButton);
        if (isModal) app.stopModalWithCode(CancelButton);
        panel.close();
    }
    
    protected void okButtonAction(NSButton obj) {
        NSApplication app = NSApplication.sharedApplication();
        app.endSheet(panel,OKButton);
        if (isModal) app.stopModalWithCode(OKButton);
        panel.close();
    }

    protected void otherButtonAction(NSButton obj) {
        NSApplication app = NSApplication.sharedApplication();
        app.endSheet(panel,OtherButton);
        if (isModal) app.stopModalWithCode(OtherButton);
        panel.close();
    }

    public void sheetCallback(NSWindow sheet,int returnCode,Object contextInfo) {
        // default callback when none is given; does nothing
    }
    
}
