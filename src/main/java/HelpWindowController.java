import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSSelector;

import java.net.URL;

public class HelpWindowController {

    public NSWindow helpWindow;

    public NSTextView textView;

    private URL url = null;

    public void awakeFromNib () {

        // add the target to the "Help" menu item of the menu bar
        
        NSApplication app = NSApplication.sharedApplication();
        NSMenu menu = app.mainMenu();
        // The tags must match the Help menu and its item in the nib; if either is missing, the
        // code below fails on null.
        NSMenuItem helpMenu = menu.itemWithTag(StandardMenuTags.HelpMenu);
        NSMenuItem helpMenuItem = helpMenu.submenu().itemWithTag(StandardMenuTags.AppHelp);
        NSSelector selector = new NSSelector("helpMenuAction", new Class[] { Object.class });
        helpMenuItem.setAction(selector);
        helpMenuItem.setTarget(this);

        // test if a help documentation exists
        NSBundle mainBundle = NSBundle.mainBundle();
        // The help file is named after the localized bundle name, e.g. "App.rtfd" in Resources.
        String appName = mainBundle.localizedStringForKey("CFBundleName", "", "InfoPlist");
        String helpFileName = appName + ".rtfd";
        String resourcePath = mainBundle.resourcePath();
        String helpFilePath = NSPathUtilities.stringByAppendingPathComponent(resourcePath, helpFileName);

        try {

            url = NSPathUtilities.URLWithPath(helpFilePath);
            textView.textStorage().setAttributedString(new NSMutableAttributedString(url, new NSMutableDictionary()));
        }
        catch (Exception ex) {

            // With url null the menu item is disabled by validateMenuItem and helpMenuAction does
            // nothing.
            url = null;
            
            // french menu title if french localization else english
            if (Util.IsFrenchLocalization()) helpMenuItem.setTitle("Aide indisponible");
            else helpMenuItem.setTitle("Help not available");
        }
    }

    public boolean validateMenuItem (NSMenuItem menu) {
        if (url == null) {
            return false;
        }
        return true;
    }

    private void helpMenuAction (Object sender) {
        if (url != null) {
            helpWindow.makeKeyAndOrderFront(this);
        }
    }
}
