import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSData;

import java.io.File;

//MemHexaDocument : This document contents midi Dump data
public class MemHexaDocument extends NSDocument {
	MemHexaController memHexaController;
	HexaEditorWindow hexaWindow;

	ByteBuffer dataBuffer;

	// Create a MemHexaDocument
	public MemHexaDocument() {
		super();
		// A new document starts with the two sysex frame bytes F0 and F7.
		dataBuffer = new ByteBuffer(new byte[] {(byte) 0xf0, (byte) 0xf7}, 500);
	}

	// open this document and initialize it with a specific
	// midi dump data
	public MemHexaDocument(byte data[]) {
		super();
		dataBuffer = new ByteBuffer(data, 1000);
	}

	// create this document and initialize with the file name
	public MemHexaDocument(String filename, String fileType) {
		super(filename, fileType);
	}

	public String windowNibName() {
		// Returns the nib file name of our document.
		return "MemHexaDocument";
	}

	/**
	 * The controller outlet is set only after the nib loads, so the buffer can only be given to it
	 * here.
	 */
	public void windowControllerDidLoadNib(NSWindowController aController) {
		super.windowControllerDidLoadNib(aController);
		// initialize the MemHexa object with the new data
		memHexaController.initialize(dataBuffer, this);
	}

	// read an Sysex file
	public boolean readFromFile(String fileName, String docType) {
		File file = new File(fileName);

		// Files of 1 MiB or more are refused with an alert, and the document is not opened.
		if (file.length() > 1024 * 1024 - 1) {
			// Error: the file is too big
			// NOTIFY USER
			MidiDumpError.alert(MidiDumpError.FileToLarge, fileName);
			return false;
		}

		try {
			NSData data = new NSData(file);
			byte[] bytes = data.bytes(0, data.length());

			// The buffer is only replaced after a full read, so a failed read keeps the old one.
			dataBuffer = new ByteBuffer(bytes, 1000);

		} catch (Exception ex) {
			// error could not read
			SystemError.alert(SystemError.CantReadFile, fileName);
			return false;
		}
		return true;
	}

	public NSData dataRepresentationOfType(String aType) {
		// tell the HexWindow to clear the Undo Action before saving the
		// document
		hexaWindow.undoRemoveAllActions();
		return new NSData(dataBuffer.bytes());
	}

	// Manage locally some controls for the Edit menu
	public boolean validateMenuItem(NSMenuItem menu) {
		boolean validated = false;

		switch (menu.tag()) {
		// Revert, Print and 202 are always disabled; 201 is enabled only when an undo exists, and
		// takes its title from it.
		case StandardMenuTags.Revert:
			// not allowed on the dump
			validated = false;
			break;
		case StandardMenuTags.Print:
			// not allowed on the dump
			validated = false;
			break;
		case 201:
			if (hexaWindow.undoManager().canUndo()) {
				// allow undo only if there is one
				// Set the title of the item
				menu.setTitle(hexaWindow.undoManager().undoActionName());
				validated = true;
			}
			break;
		case 202:
			// not allowed on the dump
			validated = false;
			break;
		default:
			// By default call the superclass to manage the other items
			validated = super.validateMenuItem(menu);
		}
		return validated;
	}
}
