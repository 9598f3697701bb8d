/*
 * Keeps an editable list of named MIDI system-exclusive messages, shows it in a table, sends the
 * message typed in a text field, and saves or loads the list as a tab-separated text file. The
 * list lives in one NSMutableArray that is shared by reference with the inner data source, so any
 * change to it appears once reloadData is called. Hex text goes through formatSysExString to
 * normalize its spacing and through stringToSysEx to become byte values, while sysExToString turns
 * bytes back into text. The last loaded file path is kept in user defaults and reloaded by
 * initialize, and saveSysExMessages offers to save unsaved edits through the save sheet.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SysExController
{
	public NSPanel window;
	public NSButton addSysExButton;
	public NSButton removeSysExButton;
	public NSButton sendToButton;
	public NSButton saveSysExButton;
	public NSButton loadFileButton;
	public NSButton sortSysExButton;
	public NSTableView tableView;
	public NSTextField sysExTextField;

	private static final int Tag_SysExTextField = 120;
	/**
	 * Rows are SysExData objects; this same array instance is handed to SysExDataSource, so it
	 * must be changed in place and never replaced.
	 */
	private NSMutableArray sysExMessage = new NSMutableArray();
	private SysExDataSource sysExDataSource;
	/**
	 * Path of the file last loaded or read from preferences; null means a save has to ask for a
	 * name.
	 */
	private String sysExMsgFileName;
	NSSavePanel savePanel;
	NSOpenPanel openPanel;

	/**
	 * Installs HexaTextFieldCell instances, each with a 10-point system font, as the cell of the
	 * message column and of the send field.
	 */
	public void awakeFromNib()
	{
		HexaTextFieldCell cell = new HexaTextFieldCell();
		NSTableColumn col = tableView.tableColumnWithIdentifier("message");
		cell.setEditable(true);
		cell.setFont( NSFont.systemFontOfSize(10.0f));
		col.setDataCell( cell);
		HexaTextFieldCell tcell = new HexaTextFieldCell();
		tcell.setFont( NSFont.systemFontOfSize( 10.0f));
        sysExTextField.setCell(tcell); 
		sysExTextField.setBezeled(true);
		sysExTextField.setEditable(true);
	}

	/**
	 * Wires the data source to the shared array, lets the table remember its column layout under
	 * the name SysExTable, and reloads the file stored in preferences.
	 */
	public void initialize()
	{
		// Association du dataSource avec la tableView
		// de traitement du protocole de donnees
		sysExDataSource = new SysExDataSource( sysExMessage);
		tableView.setDataSource( sysExDataSource);
		tableView.setAutosaveName("SysExTable");
		tableView.setAutosaveTableColumns(true);

		// Rechargement du dernier fichier de messages enregistre dans les preferences
		NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
		sysExMsgFileName = (String) prefs.objectForKey("SysExMessageFile");
		if (sysExMsgFileName != null)
		{
			if( loadSysExMessageFile( sysExMsgFileName, false))
			{
				tableView.reloadData();
			}
			else
			{
				// A file that no longer loads is dropped from preferences, so the next launch does
				// not try it again.
				Util.removePreference("SysExMessageFile");
				sysExMsgFileName = null;
			}
		}
	}

	/**
	 * Each value becomes two uppercase hex digits: prefixing 0 and keeping the last two characters
	 * turns 0x7 into 07 and 0xF0 into F0, so {0xF0, 0x7, 0xF7} gives "F0 07 F7"; larger values
	 * keep only their low two hex digits.
	 */
	public static String sysExToString( int[] sysEx)
	{
		String hex = "";
		for (int i=0; i<sysEx.length;i++)
		{
			String h = "0" + Integer.toHexString( sysEx[i]);
			hex += h.substring( h.length()-2, h.length());
			if(i != (sysEx.length-1) ) hex += " ";
		}
		return hex.toUpperCase();
	}

	/**
	 * Reads hex bytes greedily: spaces before a byte are skipped, a byte takes one or two digits,
	 * and a space ends it early. So "F0 7 F7" gives {0xF0, 0x07, 0xF7}, while "F07F7" gives {0xF0,
	 * 0x7F, 0x07}.
	 */
	public static int[] stringToSysEx( String hexString)
	{
		int lg = hexString.length();
		int[] bytes = new int[16]; // 16 octets au maximum
		int nbByte = 0;
		for (int pos = 0; pos < lg;)
		{
			String hex = "";
			while (pos < lg)
			{
				if( hex.length() == 0)
				{
					char c = hexString.charAt( pos++);
					if( c == ' ')
						continue;
					else
						hex += c;
				}
				else
				{
					if( hexString.charAt(pos) != ' ')
						hex += hexString.charAt( pos++);
					break;
				}
			}
			try
			{
				// Compares references: hex is still the "" literal when no digit was read.
				if( hex != "")
				{
					if( hex.length() == 1)
						hex = "0"+hex.charAt(0);
					bytes[nbByte] = Integer.parseInt( hex, 16);
					nbByte++;
				}
			}
			catch (Exception ex)
			{
				System.out.println("err stringToSysEx "+hex);
				// A group that is not hex, such as "G1", is stored as 0 so the byte count still
				// advances.
				bytes[nbByte++] = 0;
			}

			// Stops at the size of the 16-byte buffer; any later text is ignored.
			if( nbByte >= 16) break;
		}


		// Recopie dans un tableau au bonne dimension.
		int[] data = new int[ nbByte];
		System.arraycopy( bytes, 0, data, 0, nbByte);

		return data;
	}

	private void showWindowMenuAction( Object sender)
	{
		window.makeKeyAndOrderFront(this);
	}


	/**
	 * Only the SysEx message window menu item is handled, and it is enabled only while the window
	 * is hidden; every other tag is reported as disabled.
	 */
	private boolean validateMenuItem( NSMenuItem menu)
	{
		boolean validated = false;

		int tag = menu.tag();
		switch( tag)
		{
			case MidiDumpTags.Menu_SysExMessageWindow:
				if( !window.isVisible()) validated = true;
				break;
		}
		return validated;
	}


	private void sendSysExButtonAction( Object sender)
	{
		// Raw text of 7 characters or fewer is ignored, so "F0 F7" (5 characters) is not sent,
		// while three spaced bytes such as "F0 41 F7" (8) are.
		if( sysExTextField.stringValue().length() > 7)
		{
			// The text is normalized and written back before parsing, so the field shows exactly
			// the bytes passed to MidiClient.sendSysEx.
			String sysExStr = formatSysExString(sysExTextField.stringValue());
			sysExTextField.setStringValue( sysExStr);

			int[] data = stringToSysEx( sysExStr);
			MidiClient.sendSysEx( data);

		}
	}




	private void saveFileButtonAction( Object sender)
	{
		showSavePanel(false);
	}

	/**
	 * In the modal case the call blocks in runModalForWindow until savePanelDidEnd calls
	 * stopModalWithCode, which returns 0 on success, 1 when the write failed or -1 on Cancel.
	 */
	private int showSavePanel( boolean isModal)
	{
		savePanel = NSSavePanel.savePanel();
		NSSelector selector = new NSSelector(
			"savePanelDidEnd", new Class[] { Object.class, Integer.TYPE, Object.class });

		// Nom propose : celui du fichier de messages courant
		String prompt = "Untitled";
		if( sysExMsgFileName != null)
		{
			prompt = NSPathUtilities.lastPathComponent(sysExMsgFileName);
		}
		savePanel.setRequiredFileType("txt");
		savePanel.setCanSelectHiddenExtension( true);
		// The Boolean passed as context reaches savePanelDidEnd and tells it whether a modal
		// session has to be ended.
		savePanel.beginSheetForDirectory( null, prompt, window, this, selector,new Boolean(isModal));

		NSApplication app = NSApplication.sharedApplication();
		// A non-modal call returns AlertDefaultReturn at once; the outcome of the save then shows
		// only through savePanelDidEnd.
		if( isModal)
			 return app.runModalForWindow( savePanel);
		else
			 return NSPanel.AlertDefaultReturn;
	}

	/**
	 * Runs when the save sheet closes; the error code is forwarded to runModalForWindow only when
	 * the sheet was opened modally.
	 */
	private void savePanelDidEnd(
		NSSavePanel sheet, int returnCode, Boolean isModal)
	{
		int err = 0;
		NSApplication app = NSApplication.sharedApplication();
		if (returnCode == NSPanel.AlertDefaultReturn)
		{
			if (!saveSysExMsgToFile( sheet.filename(), sheet))
				err = 1;
		}
		else err = -1;
		// Generation du code d'erreur vers run Modal
		if( isModal)
			app.stopModalWithCode( err);
	}

 	/**
 	 * Writes one line per message as name, tab, hex text and newline, which is the format
 	 * loadSysExMessageFile parses back. Success clears the window's edited mark, and a failed
 	 * write shows a sheet on win and returns false.
 	 */
 	private boolean saveSysExMsgToFile( String filename,NSWindow win)
	{
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i < sysExMessage.count();i++)
		{
			SysExData data = (SysExData) sysExMessage.objectAtIndex(i);
			buffer.append( data.name+'\t');
			buffer.append( data.dataString +'\n');
		}
		try{

			File outputFile = new File(filename);
			try (FileWriter writer = new FileWriter(outputFile)) {
				writer.write( buffer.toString(), 0, buffer.length());
			}

			// Annuler l'indicateur des donnees modifiees
			window.setDocumentEdited( false);
			return true;
 		}
		catch( IOException ex)
		{
 			SystemError.alertSheet( SystemError.CantWriteToFile, ex.getMessage(), win);
   			return false;
 		}
	}

	private void loadFileButtonAction( Object sender)
	{
		showOpenPanel();
	}

	private void showOpenPanel()
	{
		openPanel = NSOpenPanel.openPanel();

		NSView view;
		NSButton checkMerge;
		view = new NSView( new NSRect( 0, 0, 100, 40));
		checkMerge = new NSButton(new NSRect( 0, 0, 70, 40));
		checkMerge.setButtonType( NSButton.SwitchButton);
		checkMerge.setFont(NSFont.systemFontOfSize(12.0f));
		checkMerge.setTitle( "Merge");
		// Tag 100 is how openPanelDidEnd finds this Merge checkbox again through the accessory
		// view, so both places must use the same value.
		checkMerge.setTag( 100);

		view.addSubview( checkMerge);
		openPanel.setAccessoryView( checkMerge);

		NSSelector selector = new NSSelector(
			"openPanelDidEnd", new Class[] { Object.class, Integer.TYPE, Object.class });
		// Only files with a txt or text extension can be chosen.
		final String fileType[] = {"txt","text" };

		openPanel.beginSheetForDirectory(null,
										 null,
										 new NSArray(fileType),
										 window,
										 this,
										 selector,
										 null);

	}

	private void openPanelDidEnd(
		NSOpenPanel sheet, int returnCode, Object contextInfo)
	{
		if( returnCode == NSPanel.AlertDefaultReturn)
		{
			// Only the first chosen file is read; a checked Merge box appends its messages instead
			// of replacing the list.
			String filePath = (String)(sheet.filenames().objectAtIndex(0));
			NSView view = sheet.accessoryView();
			NSButton check = (NSButton) view.viewWithTag( 100);
			if (loadSysExMessageFile( filePath, (check.state() == NSCell.OnState ? true : false)))
			{
				// Ouverture reussie

				// Enregistrer l'adresse du dernier fichier ouvert
				NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
				// Only a file that loaded is stored; the table is reloaded either way.
				prefs.setObjectForKey( sheet.filename(), "SysExMessageFile");
				sysExMsgFileName = sheet.filename();
			}

			// Remise a jour des donnees de la fenetre
			tableView.reloadData();
		}
	}

	/**
	 * Once the file opens, the list is cleared unless merge is set; a file that cannot be opened
	 * leaves the list untouched and returns false after an alert on the window.
	 */
	private boolean loadSysExMessageFile(String filename, boolean merge)
	{
		// ouverture du fichier et récupération du lecteur
		try (BufferedReader reader = new BufferedReader( new FileReader(filename))) {
			if (!merge)	sysExMessage.removeAllObjects();

			String s;
			while( (s = reader.readLine()) != null)
			{
				// Récupération du nom de la variable
				String name = "";
				String dataString= "";
				int pos=0;
				// The name runs up to the first control character, which is the tab that
				// saveSysExMsgToFile writes, or to the end of the line.
				while( pos < s.length())
				{
					char c = s.charAt( pos++);
					if( c < ' ') break;
					name += c;
				}
				// Récupération de la donnees hexadecimal
				while( pos < s.length())
				{
					char c = s.charAt( pos++);
					if( (c >= '0' && c <= '9') ||
						(c >= 'A' && c <= 'F'))
					dataString += c;
				}

				// Generation de la donnee d'entree
				if( dataString.length() > 4)
				{
					SysExData data = new SysExData( name, stringToSysEx( dataString));
					sysExMessage.addObject(data);
				}
			}
		}
		catch (IOException ex)
		{
			window.makeKeyAndOrderFront( this);
			SystemError.alertSheet( SystemError.CantReadFile,
									ex.getMessage(),
									window);
			return false;
		}
		return true;
	}

	private void addSysExButtonAction( Object sender)
	{
		// A new row starts as the two-byte message F0 F7, the MIDI system-exclusive start and end
		// bytes, and its first column opens for editing.
		sysExMessage.addObject( new SysExData( "",new int[]{ 0xf0, 0xf7}));
		tableView.selectRow( sysExMessage.count()-1, false);
		tableView.editLocation( 0, sysExMessage.count()-1, null, false);
		window.setDocumentEdited( true);
	}

	private void removeSysExButtonAction( Object sender)
	{
		int selectedRow = tableView.selectedRow();
		if( selectedRow != -1)
		{
			// The selection is cleared before the row is removed, so no selection points at the
			// removed index.
			tableView.deselectAll(this);
			sysExMessage.removeObjectAtIndex( selectedRow);
			tableView.reloadData();
			window.setDocumentEdited( true);
		}
	}

	private void sortSysExButtonAction(Object sender)
	{
		// Tri par nom : le plus petit des messages restants passe en fin de liste
		for (int n = sysExMessage.count(); n > 0; n--)
		{
			int min = 0;
			for (int i = 1; i < n; i++)
				if (((SysExData) sysExMessage.objectAtIndex(i)).name.compareTo(((SysExData) sysExMessage.objectAtIndex(min)).name) < 0) min = i;
			Object data = sysExMessage.objectAtIndex(min);
			sysExMessage.removeObjectAtIndex(min);
			sysExMessage.addObject(data);
		}
		tableView.deselectAll(this);
		tableView.reloadData();
		window.setDocumentEdited( true);
	}


	/**
	 * As text delegate, this reformats any text field when its editing ends, so "f0 7e 1" becomes
	 * "F0 7E 01".
	 */
	public void controlTextDidEndEditing( NSNotification note)
	{
		if (note.object() instanceof NSTextField)
		{
			NSTextField text = (NSTextField) note.object();

			text.setStringValue( formatSysExString(text.stringValue()));
		}
	}

	/**
	 * Regroups the text into at most 16 two-character groups separated by single spaces. Leading
	 * spaces are skipped, and the next character pairs with the first unless it is a space or the
	 * end; in that case the first character is padded with 0, so "F 7" gives "0F 07".
	 */
	public static String formatSysExString( String sysEx)
	{
			StringBuffer newSysEx = new StringBuffer();
			int lg = sysEx.length();

			int pos=0;
			for (int i=0; i<16;i++)
			{
				if( pos >= lg) break;

				// Recechercher 2 caracteres consécutif
				char c1 = ' ';
				char c2 = ' ';

				while( pos < lg)
				{
					char c = sysEx.charAt( pos++);

					if( c1 != ' ')
					{
						c2 = c;
						break;
					}
					else
					if( c == ' ')continue;
					c1 = c;
				}

				if( c1 != ' ')
				{
					if( c2 == ' ')
						newSysEx.append( new char[]{'0', c1, ' '});
					else
						newSysEx.append( new char[]{c1, c2, ' '});
				}

			}

			// Removes the space after the last group; input made only of spaces gives an empty
			// string.
			if( newSysEx.length() > 0)
				newSysEx.setLength( newSysEx.length()-1);

		return newSysEx.toString().toUpperCase();
	}

	public void tableViewSelectionDidChange( NSNotification aNotification)
	{
		int selectedRow = tableView.selectedRow();
		if( selectedRow != -1)
		{
			// Shows the selected row's hex text in the send field, where it can be sent or edited.
			SysExData data = (SysExData) sysExMessage.objectAtIndex(selectedRow);
			sysExTextField.setStringValue( data.dataString);
		}
	}


	/**
	 * Returns true when nothing is unsaved, after a save, or when the alert answers neither
	 * default nor -1. Returns false on -1, on a cancelled save sheet, or when writing to the known
	 * file fails.
	 */
	public boolean saveSysExMessages()
	{
		if( window.isDocumentEdited())
		{
			// Affichage de la fenetre
			window.makeKeyAndOrderFront( this);
			int code = MidiDumpError.alertSheet( MidiDumpError.SaveSysExMsg, window);
			if( code == NSPanel.AlertDefaultReturn)
			{
				if( sysExMsgFileName == null)
				{
					// Reafficher le panneau tant que l'enregistrement echoue
					while( true)
					{
						// Per showSavePanel, 1 marks a failed write; it equals
						// NSPanel.AlertDefaultReturn, so the sheet is shown again, while 0 (saved)
						// ends the loop.
						int saveCode = showSavePanel( true);
						if( saveCode == -1) return false;
						if( saveCode != NSPanel.AlertDefaultReturn ) break;
						System.out.println(saveCode);
					}
				}
				else
				{
					if( !saveSysExMsgToFile( sysExMsgFileName, window))
						return false;
				}
			}
			else
			if( code == -1) return false;
		}
		return true;
	}






	/**
	 * Serves rows from the controller's shared message array; the name column shows the name, and
	 * every other column shows the hex text.
	 */
	private class SysExDataSource
	{
		private NSMutableArray sysExMessage;

		public SysExDataSource( NSMutableArray sysExMsg)
		{
			sysExMessage = sysExMsg;
		}

		public int numberOfRowsInTableView( NSTableView aTableView )
		{
			return sysExMessage.count();
		}

		public Object tableViewObjectValueForLocation( NSTableView aTableView,
													   NSTableColumn tableColumn,
													   int rowIndex)
		{
			SysExData data = (SysExData) sysExMessage.objectAtIndex(rowIndex);
			if( tableColumn.identifier().equals("name"))
			{
				return data.name;
			}
			else
			{
				return data.dataString;
			}
		}

		public void tableViewSetObjectValueForLocation(NSTableView tableView,
													   Object obj,
													   NSTableColumn tableColumn,
													   int rowIndex)
		{
			SysExData data = (SysExData) sysExMessage.objectAtIndex(rowIndex);
			if( tableColumn.identifier().equals("name"))
			{
				data.name = (String)obj;
			}
			else
			{
				// An edit to the message column is normalized and reparsed, so dataString and data
				// stay in step; either kind of edit marks the window as edited.
				data.dataString = formatSysExString((String)obj);
				data.data = stringToSysEx( data.dataString);
			}
			window.setDocumentEdited( true);
		}
	}

	private class SysExData
	{
		String name;			// Nom associe a la table
		int[] data;				// Octets du messages
		String dataString;		// Message sysex au format String

		/**
		 * dataString is derived from the bytes only here, so any later change must update both
		 * fields, as the data source does.
		 */
		public SysExData( String dataName, int[] dataBytes)
		{
			name = dataName;
			data = dataBytes;
			dataString = sysExToString( dataBytes);
		}
	}
}
