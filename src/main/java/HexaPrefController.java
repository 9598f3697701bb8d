/*
 * Runs the hex editor's preferences window. showWindow loads the nib once, puts small images on
 * the cursor-colour pop-up, and copies the current HexaEditorPrefs values into the controls.
 * okButton writes the controls back into that same values object and posts
 * HexaEditPrefHasChangedNotification with this controller as sender, while cancelButton only
 * closes the window. Because showWindow reloads the controls on every call, edits dropped with
 * Cancel do not reappear.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColorWell;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSSize;

public class HexaPrefController {
	/**
	 * Stays null until the nib is loaded, and showWindow uses that as its load-once test, so the
	 * outlets below hold nothing before the first showWindow call.
	 */
	public NSWindow prefsWindow = null;
	public NSColorWell addressColorWell;
	public NSColorWell asciiColorWell;
	public NSButton backgroundColorCheckBox;
	public NSPopUpButton cursorColorPopUpButton;
	public NSColorWell hexaColorWell;
	public NSColorWell textColorWell;
	/** Creates a new instance of HexaPrefController */
	public HexaPrefController() {
	}

	public void showWindow() {
		HexaEditorPrefs.PrefValues values = null;

		if (prefsWindow == null) {
			NSApplication.sharedApplication();
			// Loading with this controller as owner connects the nib's outlets to the public
			// fields here; sharedApplication is called first so the application object exists.
			NSApplication.loadNibNamed("HexaEditorPreference", this);

			NSBundle bundle = NSBundle.mainBundle();
			NSImage img;
			NSMenuItem item;
			String imagePath;

			// initialize cursor color menu with image
			imagePath = bundle.pathForResource("noir", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			// The pop-up must hold at least six items, indexes 0 to 5, and each one gets an 11 by
			// 11 image from the main bundle.
			item = cursorColorPopUpButton.itemAtIndex(0);
			item.setImage(img);

			imagePath = bundle.pathForResource("blanc", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			item = cursorColorPopUpButton.itemAtIndex(1);
			item.setImage(img);

			imagePath = bundle.pathForResource("bleu", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			item = cursorColorPopUpButton.itemAtIndex(2);
			item.setImage(img);

			imagePath = bundle.pathForResource("rouge", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			item = cursorColorPopUpButton.itemAtIndex(3);
			item.setImage(img);

			imagePath = bundle.pathForResource("green", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			item = cursorColorPopUpButton.itemAtIndex(4);
			item.setImage(img);

			imagePath = bundle.pathForResource("magenta", "jpg");
			img = new NSImage(imagePath, false);
			img.setSize(new NSSize(11, 11));
			item = cursorColorPopUpButton.itemAtIndex(5);
			item.setImage(img);
			
		}
		// This runs on every opening, not just the first; cursorColor is used directly as the
		// pop-up index, so it must stay within the pop-up's item range.
		values = HexaEditorPrefs.values();
		cursorColorPopUpButton.selectItemAtIndex(values.cursorColor);
		textColorWell.setColor(values.textColor);
		if (values.colorsEnabled) {
			backgroundColorCheckBox.setState(NSCell.OnState);
			addressColorWell.setEnabled(true);
			hexaColorWell.setEnabled(true);
			asciiColorWell.setEnabled(true);
		} else {
			backgroundColorCheckBox.setState(NSCell.OffState);
			addressColorWell.setEnabled(false);
			hexaColorWell.setEnabled(false);
			asciiColorWell.setEnabled(false);
		}
		addressColorWell.setColor(values.addressColor);
		hexaColorWell.setColor(values.hexaColor);
		asciiColorWell.setColor(values.asciiColor);

		prefsWindow.makeKeyAndOrderFront(this);
	}
	/**
	 * Keeps the background wells enabled state in step with the checkbox.
	 */
	public void backgroundCheckBoxAction(NSButton checkBox) {
		if (checkBox.state() == NSCell.OnState) {
			addressColorWell.setEnabled(true);
			hexaColorWell.setEnabled(true);
			asciiColorWell.setEnabled(true);
		} else {
			addressColorWell.setEnabled(false);
			hexaColorWell.setEnabled(false);
			asciiColorWell.setEnabled(false);
		}
	}
	public void cancelButton(Object sender) {
		prefsWindow.close();
	}
	
	public void okButton(Object sender) {
			HexaEditorPrefs.PrefValues values;

			// The controls are written in place into the object returned by values(), and the
			// notification goes out only after every field is set, so observers read a complete
			// set.
			values = HexaEditorPrefs.values();
			values.cursorColor = cursorColorPopUpButton.indexOfSelectedItem();
			values.textColor = textColorWell.color();
			if (backgroundColorCheckBox.state() == NSCell.OnState) {
				values.colorsEnabled = true;
			} else {
				values.colorsEnabled = false;
			}
			values.addressColor = addressColorWell.color();
			values.hexaColor = hexaColorWell.color();
			values.asciiColor = asciiColorWell.color();

			NSNotificationCenter center = NSNotificationCenter.defaultCenter();
			// MemHexaController registers for this name with its own HexaPrefController as the
			// object filter, so only the controller owning this window hears it.
			center.postNotification(new NSNotification("HexaEditPrefHasChangedNotification", this));
		prefsWindow.close();
	}
}
