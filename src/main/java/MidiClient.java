/*
 * Manages MIDI input and output through the CoreAudio MIDI Java API and shows them in a Cocoa
 * connection panel. initialize loads the nib, which runs awakeFromNib to set This, read saved
 * settings and wire up the panel. It then creates the client and ports, scans the endpoints,
 * reconnects the stored sources and picks a destination. Incoming packets reach the MIDIReadProc
 * execute, which records them into midiBuffer when recording is on and echoes them to
 * selectedDestination when MIDI thru is on; callers pull them with event() or requestDump. The
 * static config, sources, destinations and selectedDestination are shared by the UI actions and
 * the MIDI callbacks, and config is written back to user defaults in windowWillClose.
 */
import com.apple.audio.CAException;
import com.apple.audio.midi.MIDIClient;
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.audio.midi.MIDIInputPort;
import com.apple.audio.midi.MIDINotification;
import com.apple.audio.midi.MIDINotifyProc;
import com.apple.audio.midi.MIDIOutputPort;
import com.apple.audio.midi.MIDIPacket;
import com.apple.audio.midi.MIDIPacketList;
import com.apple.audio.midi.MIDIReadProc;
import com.apple.audio.midi.MIDISetup;
import com.apple.audio.util.CAFString;
import com.apple.audio.util.CAMemoryObject;
import com.apple.audio.util.MIDIData;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSDrawer;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSOutlineView;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableRect;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSSelector;

/**
 * One instance, created by loading the nib, serves as both the read callback and the notify
 * callback for the MIDI client and input port.
 */
public class MidiClient implements MIDIReadProc, MIDINotifyProc {
	/**
	 * Tag given to the inserted Window menu item; validateMenuItem matches it to disable the item
	 * while the panel is visible.
	 */
	public final static int MidiMenuTags_ShowConnectionWindow = 369452;
	/**
	 * User-defaults keys under which Config fields and the panel-hidden flag are stored through
	 * Util.
	 */
	private static final String Prefs_ConnectedSourcesID = "MCConnectedSources";
	private static final String Prefs_SelectedDestinationID = "MCSelectedDestination";
	private static final String Prefs_MidiThru = "MCMidiThru";
	private static final String Prefs_ShowInfo = "MCShowInfo";
	private static final String Prefs_ConnectAllSources = "MCConnectAllSources";
	private static final String Prefs_PanelHidden = "MCPanelHidden";

	/**
	 * connectedSourcesID holds Long values that are compared by intValue against
	 * Connection.uniqueID; recordEvent is changed only through setRecordEvents and is never loaded
	 * from preferences.
	 */
	static class Config { // Config is persistent. Use Util.preference to load and store
		NSMutableArray connectedSourcesID = new NSMutableArray();	// collection of Long
		int selectedDestinationID = 0;
		boolean recordEvent = false;
		boolean midiThru = false;
		boolean showInfo = false;
		boolean connectAllSources = false;
	};
	private static Config config = new Config();

	public static final String MCNotification = "MidiClientNotification";
	// MCNotification's users info dictionary key is "type" and its value is a NSNumber with one of the following values
	public static final int MidiBufferFullNotification = 1;
	public static final int SysExBufferFullNotification = 2;
	public static final int DataErrNotification = 3;
	public static final int SetupHasChangedNotification = 5;
	/**
	 * While false, errors are only written to the info view; setPostErrorNotification(true) also
	 * posts MCNotification for each error.
	 */
	private static boolean postErrorNotification = false;
	/**
	 * Indexed by error number minus one, so types 1 to 3 map to entries 0 to 2; for example,
	 * DataErrNotification 3 gives "data inconsistency".
	 */
	public static final String[] MidiErrorMsg = {"buffer overflow", "sysEx buffer overflow", "data inconsistency"};

	/**
	 * Assigned in awakeFromNib and passed as the callback to the client, input port and
	 * destination, so the nib must be loaded before any of them is created.
	 */
	public static MidiClient This;
    public static MidiBuffer midiBuffer;
    public static MIDIClient client;
    public static MIDIInputPort inputPort;
    public static MIDIOutputPort outputPort;
	private static NSMenu midiMenu = new NSMenu("Midi");
	public static NSMutableArray sources = new NSMutableArray(); // collection of Connection
	private static NSMutableArray destinations = new NSMutableArray(); // collection of Connection
	public static Connection selectedDestination = null;
	private static MIDIEndpoint appDestination;
    private static MIDIEndpoint appSource;
	/**
	 * scanConnections skips endpoints with this name, so the app's own source and destination from
	 * sourceCreate and destinationCreate never appear in the lists.
	 */
	private static String appConnectionName; // Used to filter out midi connections to Application
	/**
	 * Queues outgoing SysEx data; it is started at the end of initialize.
	 */
	private static SendSysExThread sendSysExThread = new SendSysExThread();
	/**
	 * Set by the read callback when the buffer reports an error; the next event() call reports it
	 * and resets it to 0.
	 */
	private static int midiError = 0;

	public static NSOutlineView sourceOlView;
	public static NSButton midiThruButton;
	public static NSPopUpButton destinationPopUp;
	public static NSTextView infoTextView;
	public static NSButton infoButton;
	public NSDrawer infoDrawer;
	private static SourceDataSource sourceDataSource;
	private static NSPanel connectionPanel;
	private static final String FrenchMenuTitle = "Afficher le panneau de connections";
	private static final String EnglishMenuTitle = "Show Connections panel";
	/**
	 * Stays true from a packet starting with 0xF0 until a packet ending with 0xF7, so it can span
	 * several packets of one SysEx message.
	 */
	private boolean sysExReceiving = false;

	public void setSourceOlView(NSOutlineView view) {
		sourceOlView = view;
	}

	public void setMidiThruButton(NSButton but) {
		midiThruButton = but;
	}

	public void setDestinationPopUp(NSPopUpButton but) {
		destinationPopUp = but;
	}

	public void setInfoTextView(NSTextView view) {
		infoTextView = view;
	}

	public void setInfoButton(NSButton but) {
		infoButton = but;
	}

	public void setConnectionPanel(NSPanel panel) {
		connectionPanel = panel;
	}

	/**
	 * Runs during loadNibNamed in initialize, so the outlets and infoDrawer must already be
	 * connected in the nib; This is set first because initialize uses it right after the nib
	 * loads.
	 */
	private void awakeFromNib() {
		This = this;
		config.midiThru = Util.preferenceBooleanValue(Prefs_MidiThru);
		config.showInfo = Util.preferenceBooleanValue(Prefs_ShowInfo);
		NSArray sourcesID = (NSArray)Util.preferenceValue(Prefs_ConnectedSourcesID);
		// No source IDs stored in user defaults yet
		if (sourcesID == null) {
			config.connectedSourcesID = new NSMutableArray();
		}
		else {
			// A mutable copy is made so that later additions and removals work on this copy and
			// leave the array read from preferences unchanged.
			config.connectedSourcesID = new NSMutableArray(sourcesID);
		}
		config.selectedDestinationID = Util.preferenceIntValue(Prefs_SelectedDestinationID);
		// Opens the drawer and turns the button on to match the state saved at the last close.
		if (config.showInfo) {
			infoButton.setState(NSCell.OnState);
			infoDrawer.toggle(this);
		}

		NSApplication app = NSApplication.sharedApplication();
		// Add "Show Connections panel" in "Window" menu
		NSMenu menu = app.mainMenu();
		// The second-to-last top-level menu is taken as the Window menu.
		NSMenuItem winMenuItem = menu.itemAtIndex(menu.numberOfItems() - 2);
		NSMenu winMenu = winMenuItem.submenu();
		int num = winMenu.numberOfItems();
		// With exactly three items, a separator is inserted at index 2, which gives four items,
		// and the new item then goes at index 4, the end. Index 4 is used in every case, so the
		// Window menu must hold at least four items by then.
		if (num == 3) {
			winMenu.insertItemAtIndex(winMenuItem.separatorItem(), 2);
		}
		num = 4;
		NSMenuItem showItem;
		// The selector must match the private showConnectionWindowMenuAction method, which takes a
		// single Object.
		NSSelector selector = new NSSelector("showConnectionWindowMenuAction", new Class[] {Object.class});
		String menuTitle = EnglishMenuTitle;
		if (Util.IsFrenchLocalization()) {
			menuTitle = FrenchMenuTitle;
		}
		showItem = winMenu.insertItemAtIndex(menuTitle, selector, "", num);
		showItem.setTarget(this);
		showItem.setTag(MidiMenuTags_ShowConnectionWindow);
		// SourceDataSource is given the same sources array that scanConnections refills, so
		// reloadData shows each rescan.
		sourceDataSource = new SourceDataSource(sources);
		NSTableColumn col = sourceOlView.tableColumnWithIdentifier("source");
		sourceOlView.setOutlineTableColumn(col);
		// The "state" column gets a small checkbox cell aimed at This, so clicks on a source's box
		// reach this object.
		col = sourceOlView.tableColumnWithIdentifier("state");
		NSButtonCell cell = new NSButtonCell();
		cell.setButtonType(NSButton.SwitchButton);
		cell.setControlSize(NSCell.SmallControlSize);
		cell.setTarget(This);
		col.setDataCell(cell);
		sourceOlView.setDataSource(sourceDataSource);
		connectionPanel.setBecomesKeyOnlyIfNeeded(true);
	}

	/**
	 * Loads the nib before anything else because This, the outlets and infoTextView come from it.
	 * A sysExBufferSize of 0 leaves the MidiBuffer default in place, and setSysExBufferSize needs
	 * midiBuffer to exist already.
	 */
	public static void initialize(String appName, int sysExBufferSize, boolean connectAllSources) throws CAException {
		NSApplication.sharedApplication();
		NSApplication.loadNibNamed("MidiClient", new Object());
		midiBuffer = new MidiBuffer();
		if (sysExBufferSize != 0) setSysExBufferSize(sysExBufferSize);
		appConnectionName = appName;
		try {
			client = new MIDIClient(new CAFString(appName + " Client"), This);
			inputPort = client.inputPortCreate(new CAFString(appName + " InputPort"), This);
			outputPort = client.outputPortCreate(new CAFString(appName + " OutputPort"));
			// Waits one second after the ports are created and before the first scan.
			Util.wait(1.0); // wait one second before scanning connections
			scanConnections();
			// Reconnect the stored sources, dropping IDs that are no longer present
			for (int i = 0; i < config.connectedSourcesID.count(); i++) {
				Long id = (Long)config.connectedSourcesID.objectAtIndex(i);
				Connection connec = Connection.findID(sources, id.intValue());
				if (connec != null) {
					inputPort.connectSource(connec.endpoint);
					connec.connected = true;
				}
				else {
					config.connectedSourcesID.removeObjectAtIndex(i);
					i--;
				}
			}

			// setSourceConnection also appends each ID to config, so sources connected here are
			// saved at the next close.
			if (connectAllSources) {
				for (int i = 0; i < sources.count(); i++) {
					Connection connec = (Connection)sources.objectAtIndex(i);
					if (!connec.connected) setSourceConnection(connec, true);
				}
			}
			else {
				// No stored connection: connect the first source, if any
				if ((config.connectedSourcesID.count() == 0) && (sources.count() > 0)) {
					setSourceConnection((Connection)sources.objectAtIndex(0), true);
				}
			}

			// A saved destination ID that is no longer present clears the popup selection, and the
			// first available destination is then chosen and its ID stored.
			Connection con = Connection.findID(destinations, config.selectedDestinationID);
			if (con != null) {
				// Warning: SetTitle is a Cocoa method of NSPopUpButton that will add the title
				// if it is not already in the popUp. selectItemWithTitle will do nothing if there
				// is no such an item in the popUp.
				destinationPopUp.selectItemWithTitle(con.name);
				selectedDestination = con;
			}
			else {
				destinationPopUp.selectItem(null); // nothing is selected
			}
			if ((selectedDestination == null) && (destinations.count() > 0)) {
				selectedDestination = (Connection)destinations.objectAtIndex(0);
				destinationPopUp.selectItemWithTitle(selectedDestination.name);
				config.selectedDestinationID = selectedDestination.uniqueID;
			}
		}
		catch (CAException ex) {
			midiServerError(ex.getErrorCode());
			throw ex;
		}
		catch (Exception ex) {
		}
		// Syncs the thru checkbox with the loaded preference.
		setMidiThru(config.midiThru);
		sendSysExThread.start();
	}

	// Disposes of the MIDI client when this object is garbage collected
	protected void finalize() {
		try {
			client.dispose();
		}
		catch (CAException ex) {
		}
	}

	public static MidiClient This() {
		return This;
	}

	/**
	 * Creates a virtual source under the app's name, which scanConnections then leaves out of the
	 * source list; failures are only logged.
	 */
	public static void sourceCreate() {
		try {
			appSource = client.sourceCreate(new CAFString(appConnectionName));
			MidiUtil.setStringProperty(appSource, MIDIConstants.kMIDIPropertyManufacturer, "Sample Vendor");
		}
		catch (CAException ex) {
			midiServerError(ex.getErrorCode());
		}
	}

	/**
	 * Creates a virtual destination under the app's name, with This as its callback;
	 * scanConnections leaves it out of the destination list.
	 */
	public static void destinationCreate() {
		try {
			appDestination = client.destinationCreate(new CAFString(appConnectionName), This);
		}
		catch (CAException ex) {
			midiServerError(ex.getErrorCode());
		}
	}

	private static void midiServerError(int num) {
		// Editing is turned on only around the insert, so the log view stays read-only for the
		// user.
		infoTextView.setEditable(true);
		infoTextView.insertText("MIDI Error: " + MidiServerError.message(num) + " (" + num + ")" + "\n");
		infoTextView.setEditable(false);
	}

	/**
	 * Always logs the message; posts MCNotification, with an Integer under the key "type", only
	 * when posting is turned on.
	 */
	private static void postErrorNotification(int errNum, String msg) {
		addInfoMsg("MIDI Error: " + msg);
		if (postErrorNotification) {
			NSDictionary dic = new NSDictionary(new Integer(errNum), "type");
	   		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
	   		center.postNotification(new NSNotification(MCNotification, This, dic));
	   	}
	}
	
	public static void setPostErrorNotification(boolean state) {
		postErrorNotification = state;
	}

	// ---------------------------------
	// implements  NSMenuValidation protocol

	public boolean validateMenuItem(NSMenuItem menu) {
		// Only the tagged show-panel item can be disabled; every other item stays enabled.
		boolean validated = true;
		
		int menuTag = menu.tag();
		switch (menuTag) {
			case MidiMenuTags_ShowConnectionWindow:
				if (connectionPanel.isVisible()) validated = false;
				break;
		}
		return validated;
	}
	
	private void showConnectionWindowMenuAction(Object sender) {
		// The hidden flag is cleared first because showConnectionPanel does nothing while it is
		// set.
		Util.setPreferenceBooleanValue(Prefs_PanelHidden, false);
		showConnectionPanel();
	}

	/**
	 * Does nothing while the panel-hidden preference is set, so a panel closed by the user stays
	 * closed until the menu item is used.
	 */
	public static void showConnectionPanel() {
		if (!Util.preferenceBooleanValue(Prefs_PanelHidden)) {
			connectionPanel.makeKeyAndOrderFront(This);
		}
	}

	public static void setRecordEvents(boolean state) {
		config.recordEvent = state;
	}

	public static void setSysExBufferSize(int size) {
		midiBuffer.setSysExBufferSize(size);
		infoTextView.setEditable(true);
		infoTextView.insertText("SysEx buffer size: " + size + "\n");
		infoTextView.setEditable(false);
	}

	// Sends data to the selected destination
	public static void send(MIDIData data) {
		if (selectedDestination == null) return;

		try {
			// Wraps the data in a one-packet list with timestamp 0, which asks CoreMIDI to send it
			// immediately.
			outputPort.send(selectedDestination.endpoint, new MIDIPacketList(0L, data));
		}
		catch (CAException ex) {
			midiServerError(ex.getErrorCode());
		}
	}

	/**
	 * Data is queued on the sender thread; with no destination selected it is dropped.
	 */
	public static void sendSysEx(int[] data) {
		if (selectedDestination == null) return;

		sendSysExThread.addSysEx(data);
	}

	public static void sendSysEx(byte[] data) {
		if (selectedDestination == null) return;

		sendSysExThread.addSysEx(data);
	}

	public static byte[] requestDump(int[] sysEx) {
		// Uses a default wait of 0.6 seconds.
		return requestDump(sysEx, .6);
	}

	/**
	 * Clears the buffered events so that older input is not returned, turns recording on, then
	 * polls three times. With time 0.6, each wait is 0.2 seconds, and the first event found is
	 * returned whatever it is; null means nothing arrived. Recording is switched back off only if
	 * it was off before.
	 */
	public static byte[] requestDump(int[] sysEx, double time) {
		byte[] dump = null;
		boolean recordEvent = config.recordEvent;

		MidiClient.clearAllEvents();
		MidiClient.setRecordEvents(true);	// We must record events, because sysEx is returned as a event
		sendSysEx(sysEx);
		for (int i = 0; i < 3; i++) {
			Util.wait(time / 3);	// We leave some time before calling event()
			dump = MidiClient.event();
			if (dump != null) break;
		}
		if (!recordEvent) MidiClient.setRecordEvents(false);
		return dump;
	}

	public static MIDIEndpoint selectedDestination() {
		if (selectedDestination == null) {
			return null;
		}
		else {
			return selectedDestination.endpoint;
		}
	}

	/**
	 * Runs on a setup-changed notification. A rescan builds new Connection objects, so the loop
	 * marks the stored IDs as connected again and drops IDs that are gone, the same way initialize
	 * does.
	 */
	public static void updateConnections() {
		scanConnections();

		// Update connections. Remove missing source ID, if any.
		for (int i = 0; i < config.connectedSourcesID.count(); i++) {
			Long id = (Long)config.connectedSourcesID.objectAtIndex(i);
			Connection connection = Connection.findID(sources, id.intValue());
			if (connection == null) {
				config.connectedSourcesID.removeObjectAtIndex(i);
				i--;
			}
			else {
				connection.connected = true;
			}
		}

		// Update destination
		Connection dest = Connection.findID(destinations, config.selectedDestinationID);
		// warning: Cocoa "PopUpButton selectItemWithTitle" will add the title if it isn't already here
		if (dest == null) {
			selectedDestination = null;
			destinationPopUp.selectItem(null);
		}
		else {
			selectedDestination = dest;
			destinationPopUp.selectItemWithTitle(dest.name);
		}
	}

	/**
	 * Rebuilds both lists from MIDISetup. Destinations are added to the list and the popup in the
	 * same order, so a popup index equals its index in destinations, which destinationPopUpAction
	 * relies on.
	 */
	private static void scanConnections() {
		// Sources
		int nb = MIDISetup.getNumberOfSources();
		sources.removeAllObjects();
		MIDIEndpoint endpoint;
		Connection connec;
		for (int i = 0; i < nb; i++) {
			endpoint = MIDISetup.getSource(i);
			connec = new Connection(endpoint);
			if (connec.name.equals(appConnectionName)) continue;
			sources.addObject(connec);
		}
		sourceOlView.reloadData();

		// Destinations
		destinationPopUp.removeAllItems();
		nb = MIDISetup.getNumberOfDestinations();
		destinations.removeAllObjects();
		for (int i = 0; i < nb; i++) {
			endpoint = MIDISetup.getDestination(i);
			connec = new Connection(endpoint);
			if (connec.name.equals(appConnectionName)) continue;
			destinations.addObject(connec);
			destinationPopUp.addItem(connec.name);
		}
	}

	/**
	 * Only message 1 triggers a rescan; messages 2 to 4 are only logged, and any other ID logs the
	 * bare prefix.
	 */
	public void execute(MIDIClient theClient, MIDINotification note) {
		int msgID = note.getMessageID();
		String m = "MIDI Notification: ";
		switch (msgID) {
			case 1: // setup changed
				updateConnections();
				m += "setup changed";
				break;
			case 2: // object added
				m += "object added";
				break;
			case 3: // object removed
				m += "object removed";
				break;
			case 4: // property changed
				m += "property changed";
				break;
		}
		infoTextView.setEditable(true);
		infoTextView.insertText(m + "\n");
		infoTextView.setEditable(false);
	}

	// --------------------------------------
	// implements MIDIReadProc protocol

	// execute is invoked when data come from a source:
	//	- 	record them if recordEvent is set
	//	-	Send them to selectedDestination if MidiThru is set
	public void execute(MIDIInputPort port, MIDIEndpoint srcEndPoint, MIDIPacketList list) {
		// Copies each packet's bytes into a Java array, then handles the packets one at a time in
		// order.
		int numPackets = list.numPackets();

		for (int i = 0; i < numPackets; i++){
			MIDIPacket midiPacket = list.getPacket(i);
			MIDIData midiData = midiPacket.getData();
			byte[] data = new byte[midiData.getSize()];
			midiData.copyToArray(0, data, 0, midiData.getSize());

			// The flag is set before the thru check and cleared only after it, so a SysEx message,
			// even one held in a single packet, is never echoed by thru.
			if (data[0] == (byte)0xF0) sysExReceiving = true;
			try {
				// A buffer error cannot be reported from this callback, so its number is stored in
				// midiError for the next event() call to report.
				if (config.recordEvent) {
					midiBuffer.put(data);
				}
				// Sends packet i alone, so each packet goes out once.
				if (config.midiThru && !sysExReceiving && selectedDestination != null) {
					outputPort.send(selectedDestination.endpoint, new MIDIPacketList(0L, midiData));
				}
			}
			catch (MidiBuffer.MBException ex) {
				midiError = ex.errNum;
			}
			catch (CAException ex) {
				midiServerError(ex.getErrorCode());
			}
			if (data[data.length - 1] == (byte)0xF7) sysExReceiving = false;
		}
	}

	/**
	 * Drains until event() returns null; a pending midiError also makes event() return null, so
	 * draining stops there even if the buffer still holds events.
	 */
	public static void clearAllEvents() {
		while (event() != null) {
		}
	}

	// returns the next recorded event, or null if there is none or an error occurred
	public static byte[] event() {
		// A pending read error takes priority: it is reported once and cleared, and the call
		// returns null without reading the buffer.
		if (midiError != 0) {
			postErrorNotification(midiError, MidiErrorMsg[midiError - 1]);
			midiError = 0;
			return null;
		}
		try {
			return midiBuffer.getEvent();
		} catch (MidiBuffer.MBException ex) {
			postErrorNotification(ex.errNum, MidiErrorMsg[ex.errNum - 1]);
			return null;
		}
	}

	public boolean outlineViewShouldSelectItem(NSOutlineView outlineView, Object item) {
		return false; // So default implementation of NSTableView will not select anything 
	}

	/**
	 * On connect, the ID is appended and the port is connected. On disconnect, the port is
	 * disconnected only if the ID is in the stored list, but the connected flag is cleared in both
	 * cases.
	 */
	public static void setSourceConnection(Connection connection, boolean connected) {
		try {
			if (connected) {
				config.connectedSourcesID.addObject(new Long(connection.uniqueID));
				inputPort.connectSource(connection.endpoint);
				connection.connected = true;
			}
			else {
				int connectedIndex = indexOfConnectedSource(connection.uniqueID);
				if (connectedIndex != -1) {
					config.connectedSourcesID.removeObjectAtIndex(connectedIndex);
					inputPort.disconnectSource(connection.endpoint);
				}
				connection.connected = false;
			}
		}
		catch (CAException ex) {
			midiServerError(ex.getErrorCode());
		}
	}

	/**
	 * Linear search comparing intValue against the ID; returns -1 when the ID is absent.
	 */
	private static int indexOfConnectedSource(int id) {
		for (int i = 0; i < config.connectedSourcesID.count(); i++) {
			Long sourceID = (Long)config.connectedSourcesID.objectAtIndex(i);
			if (sourceID.intValue() == id) {
				return i;
			}
		}
		return -1;
	}

	private void destinationPopUpAction(NSPopUpButton button) {
		// The popup index is used directly as the index into destinations, and the chosen
		// destination's ID is stored so it is saved.
		int selected = destinationPopUp.indexOfSelectedItem();
		selectedDestination = (Connection)destinations.objectAtIndex(selected);
		config.selectedDestinationID = selectedDestination.uniqueID;
	}

	/**
	 * The button has already changed its own state, so only config is updated.
	 */
	private void midiThruButtonAction(NSButton thru) {
		if (thru.state() == NSCell.OnState) {
			config.midiThru = true;
		}
		else {
			config.midiThru = false;
		}
	}

	/**
	 * For changes made in code: stores the value and updates the checkbox to match.
	 */
	public static void setMidiThru(boolean state) {
		config.midiThru = state;
		if (config.midiThru) {
			midiThruButton.setState(NSCell.OnState);
		}
		else {
			midiThruButton.setState(NSCell.OffState);
		}
	}

	public static boolean midiThru () {
		return config.midiThru;
	}

	// This method is called by the infoButton Action
	private void showInfoButtonAction(NSButton info) {
		if (info.state() == NSCell.OnState) {
			infoDrawer.toggle(this);
			config.showInfo = true;
		}
		else {
			infoDrawer.toggle(this);
			config.showInfo = false;
		}
	}

	/**
	 * Grows or shrinks the panel downward by 108 points and keeps its top edge in place. For
	 * example, y=300 and height=200 become y=192 and height=308, and the top stays at 500.
	 */
	private void setShowInfo(boolean state) {
		NSMutableRect frame = new NSMutableRect(connectionPanel.frame());
		if (state) {
			frame.setY(frame.y() - 108);
			frame.setHeight(frame.height() + 108);
			config.showInfo = true;
		}
		else {
			frame.setY(frame.y() + 108);
			frame.setHeight(frame.height() - 108);
			config.showInfo = false;
		}
		connectionPanel.setFrame(frame, true, true);
	}

	/**
	 * Appends one line to the info log, with the same read-only toggle as midiServerError.
	 */
	private static void addInfoMsg(String msg) {
        infoTextView.setEditable(true);
        infoTextView.insertText(msg + "\n");
		infoTextView.setEditable(false);
    }

	// -----------------------------------------------------
	// Window delegate methods used to store preferences
	// -------------------------------------------------------
	public void windowWillClose(NSNotification aNotification) {
		Util.setPreferenceBooleanValue(Prefs_MidiThru, config.midiThru);
		Util.setPreferenceBooleanValue(Prefs_ShowInfo, config.showInfo);
		Util.setPreferenceIntValue(Prefs_SelectedDestinationID, config.selectedDestinationID);
		Util.setPreferenceValue(Prefs_ConnectedSourcesID, new NSArray(config.connectedSourcesID));
	}

	public boolean windowShouldClose(Object sender) {
		// Marks the panel as hidden so that showConnectionPanel won't reopen it until the menu
		// action clears the flag.
		Util.setPreferenceBooleanValue(Prefs_PanelHidden, true);
		return true;
	}

	// InfoDrawer is reinitialized when the panel is resized
	// Then we close and open it again when the panel is updated
	public void windowDidUpdate(NSNotification aNotification) {
		// Closes and reopens the drawer only when info is shown, so a hidden drawer stays closed.
		if (config.showInfo) {
			infoDrawer.close();
			infoDrawer.open();
		}
	}

}
