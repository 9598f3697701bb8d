/*
 * Acts as the Cocoa application delegate: it checks the AppKit version when loaded from the nib,
 * loads preferences and initializes the MIDI controller before launch, and restores the SysEx
 * message window after launch. On quit it asks the SysEx controller to save and stores window
 * visibility and preferences. openDocument runs a reused open panel with a "SysEx files only"
 * checkbox. The checkbox state lives in the static syxOnlyFileState, and panelShouldShowFilename
 * reads it while filtering. Each chosen file becomes a "SysEx Document".
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSDocumentController;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppDelegate 
{
    MidiController midiController;
    NSWindow eventWindow;
    NSWindow sysExMessageWindow;
    SysExController sysExController;
	/**
	 * One panel serves every openDocument call, so its delegate and accessory view are set again
	 * each time, and syxOnlyCheckBoxAction revalidates this same panel.
	 */
	NSOpenPanel openPanel = NSOpenPanel.openPanel();
	/**
	 * Static, so the checkbox choice carries over between open panels; it starts on, so filtering
	 * to SysEx files is the default.
	 */
	static int syxOnlyFileState = NSCell.OnState;


	/**
	 * On an AppKit version at or below the threshold it shows the alert and terminates the
	 * application before launching goes further.
	 */
	public void awakeFromNib()
	{
    	if(NSApplication.appkitVersionNumber() <= 620.0) // AppKit too old
        {
		    OSVersionError.alert(OSVersionError.OSRequired_10_2);
		    NSApplication app = NSApplication.sharedApplication();
            app.terminate(this);
        }
	}
	
    public void applicationWillFinishLaunching(NSNotification aNotification) 
    {
        HexaEditorPrefs.loadValues();
        midiController.initialize();
    }

    public void applicationDidFinishLaunching(NSNotification aNotification) 
    {
		// Restores the window visibility that applicationWillTerminate saved on the previous run.
		if(Util.preferenceBooleanValue("ShowSysExMessageWindow") == true)
	    	sysExMessageWindow.makeKeyAndOrderFront(this);
		
		// Open event window if no window is main
    	NSApplication app = NSApplication.sharedApplication();

    	// mainWindow is null when launching opened no document window; only then is the event
    	// window brought forward.
    	NSWindow win = app.mainWindow();
	    if(win == null)
    		eventWindow.makeKeyAndOrderFront(this);
    }

    public boolean applicationShouldOpenUntitledFile(NSApplication sender)
    {
        // Returning false stops AppKit from creating an empty document at launch.
        return false;
    }

    public boolean applicationShouldTerminate(NSApplication sender)
    {
        // Quitting goes ahead only if saveSysExMessages returns true; false cancels termination.
        return sysExController.saveSysExMessages();
    }

    public void applicationWillTerminate(NSNotification aNotification)
    {
		Util.setPreferenceBooleanValue("ShowSysExMessageWindow", sysExMessageWindow.isVisible());
        HexaEditorPrefs.saveValues();
    }

    public void openDocument(Object sender)
	{
		// With this object as delegate, the panel asks panelShouldShowFilename about each entry.
		openPanel.setDelegate(this);
		openPanel.setAllowsMultipleSelection(true);
		
		// Add view with Sysex only filter
    	openPanel.setTreatsFilePackagesAsDirectories(false);
		// A new checkbox and container view are built on every call and replace the previous
		// accessory view.
		NSButton syxOnlyCheckBox = new NSButton(new NSRect(0, 0, 150, 35));
		syxOnlyCheckBox.setTitle("SysEx files only");
		syxOnlyCheckBox.setButtonType(NSButton.SwitchButton);
		NSSelector checkSelector = new NSSelector("syxOnlyCheckBoxAction", new Class[]{Object.class});
    	syxOnlyCheckBox.setTarget(this);
    	syxOnlyCheckBox.setAction(checkSelector);
		syxOnlyCheckBox.setState(syxOnlyFileState);
		
		NSView view = new NSView(new NSRect(0, 0, 150, 40));
		view.addSubview(syxOnlyCheckBox);

        openPanel.setAccessoryView(view);
		// A null type list applies no type filter, so panelShouldShowFilename alone decides what
		// is listed.
		int result = openPanel.runModalForTypes(null);
        if(result == NSPanel.OKButton) 
		{
            NSArray fileArray = openPanel.filenames();
			for(int i = 0; i < fileArray.count(); i++)
			{
                String filename = (String)fileArray.objectAtIndex(i);
                NSDocumentController docController = NSDocumentController.sharedDocumentController();
                try {
					// Every file is opened as a "SysEx Document" whatever its extension; a null
					// result is skipped, and an exception skips only that file.
					NSDocument newDoc = docController.makeDocumentWithContentsOfFile(filename, "SysEx Document");
                    if(newDoc != null) {
                       newDoc.makeWindowControllers();
                       newDoc.showWindows();
                       docController.addDocument(newDoc);
                    }
                }
                catch(Exception ex){}
            }
        }
    }
	
	/**
	 * Stores the new state and revalidates the panel so its visible entries are filtered again
	 * with the new setting.
	 */
	public void syxOnlyCheckBoxAction(NSButton checkBox)
	{
		syxOnlyFileState = checkBox.state();
		openPanel.validateVisibleColumns();
	}

	/**
	 * Folders are hidden only when they are file packages, so browsing still works. Regular files
	 * are hidden when already open or, with the filter on, when they are not SysEx.
	 */
	public boolean panelShouldShowFilename(Object sender, String filename)
	{
		NSDocumentController docController = NSDocumentController.sharedDocumentController();
		File file = new File(filename);
		if(file.isFile() == true)
		{
			// Don't show the file if it is already open
			NSArray docArray = docController.documents();
			for(int i = 0; i < docArray.count(); i++)
			{
				NSDocument doc = (NSDocument)docArray.objectAtIndex(i);
				if(doc.fileName() != null)
				{
					// Paths are compared as exact strings, so another spelling of the same path is
					// not treated as open.
					if(doc.fileName().equals(filename) == true)
						return false;
				}
			}
			
			// The first byte must be 0xF0 and the last 0xF7, the MIDI System Exclusive start and
			// end bytes; the bytes in between are not checked.
			if(syxOnlyFileState == NSCell.OnState) // Show only Sysex files
			{
				byte firstByte[] = new byte[1];
				byte lastByte[] = new byte[1];
				try (FileInputStream reader = new FileInputStream(file)) {
					reader.read(firstByte);
					// After one byte has been read, skipping length minus 2 lands on the last
					// byte: for a 10-byte file it reads byte 0, skips 8 and reads byte 9.
					reader.skip(file.length() - 2);
					reader.read(lastByte);
					if(firstByte[0] == (byte)0xF0 && lastByte[0] == (byte)0xF7) // Sysex file ?
						return true;
					return false;
				}
				catch (IOException ex)
				{
					// A file that can't be read is hidden.
					return false;
				}
			}
			return true;
		}
		else
		{
    		NSWorkspace workspace = NSWorkspace.sharedWorkspace();
			if(workspace.isFilePackageAtPath(filename) == true)
				return false;
			return true;
		}
	}

	public void showHelp(Object sender)
	{
	}
	
    private boolean validateMenuItem(NSMenuItem menu)
    {
        boolean validated = true;
        int tag = menu.tag();
        switch(tag)
        {
			// The Help menu and its item are always disabled; every other item is enabled.
			case StandardMenuTags.HelpMenu:
			case StandardMenuTags.AppHelp:
                validated = false;
                break;
        }
        return validated;
    }
}
