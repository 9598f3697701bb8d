/*
 * Controls one hex-editor document window. Buttons and menu items are forwarded to the attached
 * MemHexaView, and a find sheet turns text typed as hex or ASCII into bytes, then moves the view's
 * cursor to the match. Another menu item passes the whole buffer to MidiClient.sendSysEx.
 * setHexaView must run before initialize, which hands the buffer to the view and registers for the
 * view's data-change and this controller's preference notifications; finalize removes those
 * observers.
 */
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSStringReference;

public class MemHexaController implements SheetCallback {
	/**
	 * Menu tags that validateMenuItem matches for the send and preferences items.
	 */
	private static final int Menu_SendTo = 74410;
	private static final int Menu_Prefs = 74411;
	
	NSButton insertButton;
	NSButton deleteButton;
	NSButton findButton;
	
	private NSDocument document;
	private ByteBuffer dataBuffer;
	private MemHexaView hexaView;
	private NSMenu popUpMenu;
	
	private NSPanel findPanel;
	
	private HexaTextFieldCell hexaCell = new HexaTextFieldCell();
	private AsciiTextFieldCell asciiCell = new AsciiTextFieldCell();
	
	/**
	 * Each controller owns its own preferences controller, and initialize listens only to that
	 * instance's notifications.
	 */
	private HexaPrefController hexaPrefController = new HexaPrefController();
	private SheetController findSheet = new SheetController();

	private NSTextField findTextField;
	private NSPopUpButton findTypeMenu;
	
	// Get a MemHexaController object.
	public MemHexaController() {
		super();
	}

	/**
	 * Reached through the view's DataHaschangedNotification, whose name must match the poster's
	 * spelling exactly; recording a change marks the document as edited.
	 */
	public void dataHasChanged(NSNotification note) {
		document.updateChangeCount(NSDocument.ChangeDone);
	}
	
	public void deleteButtonAction(Object sender) {
		hexaView.deleteByte();
	}

	// Enable or disable the edit mode of the hexa view
	public void editButtonAction(NSButton modifButton) {

		// The three buttons and the view's edit mode switch together, so insert, delete and find
		// are only available while editing.
		if (modifButton.state() == NSCell.OnState) {
			insertButton.setEnabled(true);
			deleteButton.setEnabled(true);
			findButton.setEnabled(true);
			hexaView.setEditMode(true);
		} else {
			insertButton.setEnabled(false);
			deleteButton.setEnabled(false);
			findButton.setEnabled(false);
			hexaView.setEditMode(false);
		}
	}

	public void finalize() throws Throwable {
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.removeObserver(this);
		super.finalize();
	}
	
	/**
	 * Cell choice follows the pop-up, where index 0 means hex; the sheet reports back through
	 * sheetCallback with this controller as its callback.
	 */
	public void findButtonAction(NSButton findButton) {
		int type = findTypeMenu.indexOfSelectedItem();
		if ( type == 0 ) {
			findTextField.setCell(hexaCell);
		} else {
			findTextField.setCell(asciiCell);
		}
		findSheet.beginSheet(findPanel, this);		
	}
	
	public void findTypePopUpAction(NSPopUpButton menuButton) {
		int type = menuButton.indexOfSelectedItem();

		if (type == 0) {
			// Giving focus to the panel first takes the field out of editing, so its cell can be
			// swapped and refilled from that cell's stored text before focus returns to the field.
			findPanel.makeFirstResponder(findPanel);
			findTextField.setCell(hexaCell);
			findTextField.setStringValue(hexaCell.stringValue());
			findPanel.makeFirstResponder(findTextField);
		} else {
			findPanel.makeFirstResponder(findPanel);
			findTextField.setCell(asciiCell);
			findTextField.setStringValue(asciiCell.stringValue());
			findPanel.makeFirstResponder(findTextField);
		}
	}
	public void findMenuAction(Object sender) {
		findButtonAction(null);
	}
	
	/**
	 * A result of -1 means no further match and plays the Basso sound when available; otherwise
	 * the cursor moves there in hex or ASCII mode, following the find-type pop-up.
	 */
	public void findNextMenuAction(Object sender) {
		int findPos = hexaView.findNextData();
		if (findPos != -1) {
			hexaView.setCursorPos(findPos, findTypeMenu.indexOfSelectedItem() == 0);
		} else {
			NSSound s = NSSound.soundNamed("Basso");
			if (s != null) s.play();
		}
	}
	
	public void hexaEditPrefHasChanged(NSNotification note) {
		hexaView.prefHasChanged();
	}

	// initialize MemHexaController particule
	public void initialize(ByteBuffer buffer, NSDocument doc) {
		// keep some vars for further use
		document = doc;
		dataBuffer = buffer;
		hexaView.setData(dataBuffer);
		hexaView.update();
		hexaCell.setFont( NSFont.systemFontOfSize(10) );
		hexaCell.setBezeled(true);
		asciiCell.setFont( NSFont.systemFontOfSize(10) );
		asciiCell.setBezeled(true);
		
		// add itself to observer of messages sent by the attached hexaView
		// and some other
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		NSSelector selector = new NSSelector("dataHasChanged", new Class[] { NSNotification.class });
		center.addObserver( this, selector, "DataHaschangedNotification", hexaView);
		selector = new NSSelector("hexaEditPrefHasChanged", new Class[] { NSNotification.class });
		center.addObserver( this, selector, "HexaEditPrefHasChangedNotification", hexaPrefController);
	}
	public void insertButtonAction(Object sender) {
		hexaView.insertByte();
	}
	
	// The SheetCallback Method
	public void sheetCallback( NSWindow sheet, int returnCode, Object contextInfo ) {
		// Only the find panel's Find button is handled; other sheets reuse this callback and are ignored.
		if (sheet.equals(findPanel) && returnCode == SheetController.OKButton) {
			byte[] data = null;
			String text = findTextField.stringValue();
			int type = findTypeMenu.indexOfSelectedItem();

			if (type == 0) {
				// The search is limited to 16 bytes, and empty input stops here. The reformatted
				// text is put back in the field, and hexaStringToBytes relies on its three
				// characters per byte, so "a bc" becomes "0A BC" and then bytes 0x0A and 0xBC.
				text = HexaUtil.formatHexaString(text, 16);
				if (text.length() == 0) return;
				findTextField.setStringValue(text);
				data = HexaUtil.hexaStringToBytes(text);
			} else {
				// read the text as UTF-8 and convert it to ASCII (lossy allowed)
				NSStringReference stringRef = new NSStringReference(new NSData(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)), NSStringReference.UTF8StringEncoding);
				NSData d = stringRef.dataUsingEncoding(NSStringReference.ASCIIStringEncoding, true);
				data = d.bytes(0, d.length());
			}
			// An empty byte array, as produced from empty ASCII text, skips the search without a
			// sound.
			if (data.length > 0) {
				int findPos = hexaView.findData(data);
				if (findPos != -1) {
					hexaView.setCursorPos(findPos, type == 0);
				} else {
					NSSound s = NSSound.soundNamed("Basso");
					if (s != null) s.play();
				}
			}
		}
	}
	
	public void setHexaView(MemHexaView memHexaView) {
		hexaView = memHexaView;
	}

	// Menu callback used to send data to the Midi device
	public void sendToMenuAction(Object sender) {
		MidiClient.sendSysEx(dataBuffer.bytes());
	}
	
	public void showPrefsWindowMenuAction(Object sender) {
		hexaPrefController.showWindow();
	}
	
	// enable or disable menuItem of the application
	public boolean validateMenuItem(NSMenuItem menu) {
		boolean validated = false;
		// Find needs edit mode, and Find Next also needs text in the find field; tags 2310 and
		// 2311 and the preferences item are always enabled, while any other tag is disabled.
		switch (menu.tag()) {
		case StandardMenuTags.Find :
			if (hexaView.editMode() ) validated = true;
			break;
		case StandardMenuTags.FindNext :
			if (hexaView.editMode() && findTextField.stringValue().length() > 0) validated = true;
			break;
		case 2310 :
		case 2311 :
			validated = true;
			break;
		case Menu_SendTo :
			// The send item's title is rebuilt from the selected MIDI destination's name each time
			// the menu is validated.
			MIDIEndpoint endpoint = MidiClient.selectedDestination();
			String name = MidiUtil.getStringProperty(endpoint, MIDIConstants.kMIDIPropertyName);
			menu.setTitle("Send to " + name);
			validated = true;
			break;
		case Menu_Prefs :
			validated = true;
			break;
		}
		return validated;
	}
}
