/*
 * Displays incoming MIDI messages in an outline view and lets the user save, resend or open a
 * selected message. initialize must run first: it starts the MIDI client, binds midiMessage to the
 * view's data source and starts a 0.1 s repeating timer. On each tick midiEvents drains every
 * pending event from MidiClient, turns each into a one-line description and appends a MidiMsg to
 * midiMessage, the list the data source reads. The list and nbMsg are shared with
 * clearButtonAction. The contextual-menu actions act on the selected top-level row, and
 * validateMenuItem enables them only when such a row exists.
 */
import com.apple.audio.CAException;
import com.apple.audio.midi.MIDIConstants;
import com.apple.audio.midi.MIDIEndpoint;
import com.apple.audio.util.MIDIData;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSDocumentController;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSOutlineView;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSSavePanel;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MIDI controller class.
 *
 */
public class MidiController implements SheetCallback {

    /**
     * Main messages window; sheets, alerts and the recording title are attached to it.
     */
    private NSWindow window;
    /**
     * Stays null until the Preferences nib is first loaded by showPreferenceWindowAction.
     */
    private NSWindow preferenceWindow;

    // Controllers
    private SysExController sysExController;
    /**
     * Shows the filter sheet; its result comes back through sheetCallback.
     */
    private SheetController filterController;

    // Outlets
    public NSOutlineView outlineView;
    /**
     * Shows the running message count, or is blank after a clear.
     */
    public NSTextField msgNumberText;

    /**
     * Holds midiMessage, so adding to or clearing that list changes what the view shows after
     * reloadData.
     */
    private MidiMsgDataSource dataSource;
    private NSMutableArray midiMessage = new NSMutableArray();

    /**
     * Count of messages received since the last clear, shown in msgNumberText.
     */
    private int nbMsg = 0;

    /**
     * Repeating timer that drives midiEvents.
     */
    NSTimer eventTimer;

    boolean recordEvents = false;
    /**
     * Set when midiEvents appends rows and cleared once the view has been reloaded, so the view is
     * refreshed once per burst rather than once per event.
     */
    boolean eventAdded = false;

    /**
     * Initialize the MIDI dump controller
     */
    public void initialize() {
        // Kept so that a failed MIDI setup can terminate the application.
        NSApplication app = NSApplication.sharedApplication();

        // Midi client initialisation
        try {
            // Read the midi buffer size used for the dump
            int sysExBufferSize = Util.preferenceIntValue(MidiDumpTags.Pref_SysExBufferSize);
            // The preference is in kilobytes, so 64 gives 65536 bytes.
            sysExBufferSize *= 1024;
            // A zero preference would give a zero-size buffer; 5120 bytes (5 KB) is used instead.
            if (sysExBufferSize == 0) {
                sysExBufferSize = 5120;
            }

            // Create midi source
            boolean enableSources = Util.preferenceBooleanValue(MidiDumpTags.Pref_EnableSources);

            // The client is created before the destination, since the destination receives through
            // it.
            MidiClient.initialize("Midi Dump", sysExBufferSize, enableSources);

            // Create midi destination which is used to receive the data
            MidiClient.destinationCreate();

        } catch (CAException ex) {
            // The CoreAudio error code and the exception text are both shown before the
            // application quits.
            MidiError.alert(MidiError.MidiInit, ex.errorCodeToString() + " "
                + ex.toString());
            app.terminate(this);
        }
        // The error notification is enabled only after the client exists, so it can report
        // failures such as a full SysEx buffer.
        MidiClient.showConnectionPanel();
        MidiClient.setPostErrorNotification(true);

        // Init SysEx controller
        sysExController.initialize();

        // Listen to the MIDI client notification
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();

        // The selector names midiClientNotification with its single NSNotification parameter; a
        // different signature would not match the method.
        NSSelector selector = new NSSelector(	// MidiClientNotification
            "midiClientNotification",
            new Class[]{NSNotification.class}
        );
        // Only notifications named "MidiClientNotification" and posted by the MidiClient instance
        // reach this object.
        center.addObserver(	this, selector, "MidiClientNotification",
                            MidiClient.This());

        // Event outline view table column
        NSTableColumn col = outlineView.tableColumnWithIdentifier("data");

        // Six points of horizontal and one of vertical spacing between cells.
        outlineView.setIntercellSpacing(new NSSize(6.0f, 1.0f));
        // The "data" column draws the disclosure triangles for expandable messages.
        outlineView.setOutlineTableColumn(col);

        // Bind the dataSource to the outline view
        dataSource = new MidiMsgDataSource(midiMessage);
        // The data source keeps the same list object, so later additions need only a reload.
        outlineView.setDataSource(dataSource);

        // autosave
        outlineView.setAutosaveName("EventsTable");
        // Column widths and order are saved under the "EventsTable" name.
        outlineView.setAutosaveTableColumns(true);

        // Start the timer which check the received midi events
        selector = new NSSelector(	"midiEvents",
            new Class[]{NSTimer.class}
        );
        // Fires every 0.1 s and repeats; the last argument true makes it repeat.
        eventTimer = new NSTimer(0.1, this, selector, null, true);

        // Until it is added to the current run loop the timer never fires.
        NSRunLoop runLoop = NSRunLoop.currentRunLoop();

        runLoop.addTimerForMode(eventTimer, "NSDefaultRunLoopMode");
    }

    /**
     * Check if a midi event has been received. If a midi event
     * has been received it's added to the outline view.
     * @param timer a timer object
     */
    private void midiEvents(NSTimer timer) {
        // Check if a midi event has been received
        byte[] ev = MidiClient.event();
        // With nothing pending, the view is reloaded and scrolled to the last row, but only when
        // earlier ticks appended messages.
        if (ev == null) {

            if (eventAdded) {
                outlineView.reloadData();
                outlineView.scrollRowToVisible(outlineView.numberOfRows() - 1);
                eventAdded = false;
            }
            return;
        }
        // Loops until MidiClient.event returns null, so one tick drains all queued events.
        do {
            // Add the new midi event to the outline view
            String info = "";
            // The mask turns the signed byte into 0..255; 0x93 gives 147, whose high nibble 9
            // selects Note On.
            short status = (short)(ev[0] & 0xFF);
            switch(status >> 4) {
                case 0x8:   // Note Off
                case 0x9: { // Note On
                    // A key number divided by 12, minus 2, gives the octave: key 60 gives 5 - 2 =
                    // 3, with note index 0, so "C3".
                    int oct = (ev[1] / 12) - 2; // 60 -> C3
                    // The channel is the low nibble plus one: status 0x93 gives "#4".
                    info =  "#" + ((status & 0x0F) + 1) +
                                " note: " +  MidiDefs.note[ev[1] % 12] + oct +
                                " vel: " + ev[2];
                    break;
                }

                case 0xA: { // Poly pressure
                    int oct = (ev[1] / 12) - 2; // 60 -> C3
                    info =  "#" + ((status & 0x0F) + 1) +
                        " note: " +  MidiDefs.note[ev[1] % 12] + oct +
                        " pre: " + ev[2];
                    break;
                }
                case 0xB:   // Control change
                    // The controller name comes from MidiDefs; numbers it lacks give an empty name
                    // followed by "[n]".
                    info = MidiDefs.CtrlChange.name(ev[1]) +  " [" + ev[1] + "]" +
                                " #" + ((status & 0x0F) + 1) +
                                " val: " + ev[2];
                    break;

                case 0xC:   // Program change
                    info = "#" + ((status & 0x0F) + 1) + " nb: " + ev[1];
                    break;

                case 0xD:   // Channel pressure
                    info = "#" + ((status & 0x0F) + 1) + " val: " + ev[1];
                    break;

                case 0xE:   // Pitch bend
                    // The two 7-bit values are shown as they are, not combined into one bend
                    // amount.
                    info = "#" + ((status & 0x0F) + 1) + " lsb: " + ev[1]
                        + " msb: " + ev[2];
                    break;
                case 0xF:   // System messages
                    // Only SysEx (0xF0) gets a description; other system messages keep an empty
                    // info string.
                    switch (status & 0xFF) {
                        case 0xF0:  // System exclusive
                            // The byte after 0xF0 is the manufacturer ID, looked up in
                            // MidiDefs.Vendor.
                            info = MidiDefs.Vendor.name(ev[1]) + " (" + ev.length + " bytes)";
                            break;
                    }
                    break;
            }
            // The type string is chosen from the status byte by MidiDefs.message.type, and the raw
            // bytes are kept for saving, sending and editing.
            midiMessage.addObject(new MidiMsg(MidiDefs.message.type(ev[0]),
                                              info,  ev));
            nbMsg++;

            // Signal that a message has been added
            eventAdded = true;

            // The label is updated for each message, even within one burst.
            msgNumberText.setStringValue("" + nbMsg + " message(s)");
        } while ((ev = MidiClient.event()) != null);
    }

    /**
     * Receive the MIDI client notification
     * @param note notification
     */
    public void midiClientNotification(NSNotification note) {
        // The notification type is an Integer stored in userInfo under "type".
        NSDictionary dic = note.userInfo();

        // Only a SysEx buffer overflow is shown; other notification types are ignored.
        Integer type = (Integer)dic.objectForKey("type");
        // Buffer-full notifications give a sheet on the messages window instead of a modal alert.
        if (type.intValue() == MidiClient.SysExBufferFullNotification) {
            MidiError.alertSheet(MidiError.SysExBufferOverflow, window);
        }
    }

    /**
     * The button state chooses both the window title and whether MidiClient records events.
     */
    private void recordEventButtonAction(NSButton button) {
        if (button.state() == NSCell.OnState) {
            window.setTitle("Midi Messages (recording...)");
            MidiClient.setRecordEvents(true);
        } else {
            window.setTitle("Midi Messages");
            MidiClient.setRecordEvents(false);
        }
    }

    /**
     * Empties the shared list before reloading so the view shows no rows, then resets the count
     * and label.
     */
    private void clearButtonAction(Object sender) {
        midiMessage.removeAllObjects();
        outlineView.reloadData();
        nbMsg = 0;
        msgNumberText.setStringValue("");
    }

    // NSOutlineViewDelegate Methods

    // -----------------------------------------------------------------------------
    //  outlineView:shouldSelectItem:
    // -----------------------------------------------------------------------------
    public boolean outlineViewShouldSelectItem(NSOutlineView outlineView,
                                               Object item) {
            // Do not allow the user to select the children
            if (outlineView.levelForItem(item) > 0) {
                // If a children is selected select the parent
                int row = outlineView.rowForItem(item);
                while (outlineView.levelForRow(--row) > 0);
                // The parent row is selected only when it is not already selected, and extending
                // the selection is not allowed (false).
                if (outlineView.selectedRow() != row) {
                    outlineView.selectRow(row, false);
                }
                // Refusing the child's selection leaves the parent selected instead.
                return false;
            } else {
                return true;
            }
    }

    // MENU

    private void showMidiMsgWindowMenuAction(Object menu) {
        // Shows the messages window and makes it key.
        window.makeKeyAndOrderFront(this);
    }

    /**
     * The nib is loaded only while the field is still null; later calls just bring the existing
     * window forward.
     */
    private void showPreferenceWindowAction(Object sender) {
        if (preferenceWindow == null) {
            NSApplication.sharedApplication();
            NSApplication.loadNibNamed("Preferences", this);
        }
        preferenceWindow.makeKeyAndOrderFront(this);
    }

    private void filterButtonAction(Object sender) {
        // Passes this object as the callback, so sheetCallback runs when the sheet ends.
        filterController.beginSheet(this);
    }

    // SheetCallback interface

    public void sheetCallback(NSWindow sheet, int returnCode, Object contextInfo) {
        // OK is the only code handled; every other code ends the sheet silently.
        if (returnCode == SheetController.OKButton) {
            // Only writes a console line; no filter is applied here.
            System.out.println("end filter");
        }
    }

    // ContextualMenu

    private void saveAsContextualMenuAction(Object sender) {
        // The file is chosen in a sheet on the messages window, and saveMsgPanelDidEnd runs when
        // it closes.
        NSSavePanel savePanel = NSSavePanel.savePanel();
        NSSelector selector = new NSSelector(	// saveMsgPanelDidEnd
            "saveMsgPanelDidEnd",
            new Class[]{ Object.class, Integer.TYPE, Object.class }
        );
        // The extension cannot be hidden, and the name is forced to end in .syx.
        savePanel.setCanSelectHiddenExtension(false);
        savePanel.setRequiredFileType("syx");
        savePanel.beginSheetForDirectory(null, "Untitled", window, this,
                                         selector, null);
    }

    /**
     * Writes the raw bytes of the selected row to the chosen file.
     */
    private void saveMsgPanelDidEnd(NSSavePanel sheet,  int returnCode,
                                    Object contextInfo) {

        // Nothing is written when the panel was cancelled.
        if (returnCode == NSPanel.CancelButton) {
            return;
        } else {
            // The selected row is read when the panel ends, not when it opened.
            String filename = sheet.filename();
            int selectedRow = outlineView.selectedRow();
            MidiMsg msgData = (MidiMsg)outlineView.itemAtRow(selectedRow);
            byte[] data = null;

            // Save the data
            data = msgData.data;

            // Write the SysEx data to the file
            try {
                // The stream is closed whether the write succeeds or fails.
                try (FileOutputStream file = new FileOutputStream(filename)) {
                    file.write(data);
                }
            } catch (IOException ex) {
                // A write failure is reported with the exception message; nothing is retried.
                SystemError.alert(SystemError.CantWriteToFile, ex.getMessage());
            }
        }
    }

    /**
     * Sends the selected message to the destination that MidiClient has selected.
     */
    private void sendToContextualMenuAction(Object sender) {
        int selectedRow = outlineView.selectedRow();

        // No row selected (-1) means nothing is sent.
        if (selectedRow != -1) {
            MidiMsg msgData = (MidiMsg)outlineView.itemAtRow(selectedRow);
            int lg = msgData.data.length;
            MIDIData midiData = MIDIData.newMIDIRawData(lg);
            int d[] = new int[lg];
            for (int i = 0; i < lg; i++) {
                // Converts signed bytes to 0..255: byte -16 becomes 240 (0xF0).
                d[i] = msgData.data[i] & 0xFF; // unsigned byte value
            }
            midiData.addRawData(d);
            // SysEx is sent through the dedicated path with the int values; other messages go as a
            // raw MIDIData packet.
            if ((msgData.data[0] & 0xFF) == 0xF0) { // System exclusive
                MidiClient.sendSysEx(d);
            } else {
                MidiClient.send(midiData);
            }
        }
    }

    /**
     * Opens a hex editor document on the selected message's bytes, registered with the shared
     * document controller.
     */
    public void openMsgInEditor(Object sender) {
            int selectedRow = outlineView.selectedRow();
            MidiMsg msg = (MidiMsg)outlineView.itemAtRow(selectedRow);

            NSDocumentController docController =
                NSDocumentController.sharedDocumentController();
            NSDocument newDoc = new MemHexaDocument(msg.data);

            if (newDoc != null) {
                // Window controllers must exist before showWindows can display anything.
                newDoc.makeWindowControllers();
                newDoc.showWindows();
                docController.addDocument(newDoc);
            }
    }

    // NSMenuValidation interface

    private boolean validateMenuItem(NSMenuItem menu) {
        // The three contextual items start disabled and are enabled only by the row checks below.
        boolean validated = false;

        switch (menu.tag()) {
            case MidiDumpTags.ContextualMenu_SaveAs:
            case MidiDumpTags.ContextualMenu_SendTo:
            case MidiDumpTags.ContextualMenu_OpenInEditor:
                // All three items act on the selected row, so they share one test.
                int selectedRow = outlineView.selectedRow();
                int selectedRowLevel = outlineView.levelForRow(selectedRow);

                // Valid item except blank message
                if (selectedRow != -1 && selectedRowLevel == 0) {
                    Object item = outlineView.itemAtRow(selectedRow);

                    // Only expandable top-level rows count as messages.
                    if (outlineView.isExpandable(item)) {
                        validated = true;
                    }
                }

                // Send To is retitled with the current destination's name each time the menu is
                // checked.
                if (menu.tag() == MidiDumpTags.ContextualMenu_SendTo) {
                    MIDIEndpoint endpoint = MidiClient.selectedDestination();
                    String name = MidiUtil.getStringProperty(endpoint, MIDIConstants.kMIDIPropertyName);
                    menu.setTitle("Send to " + name);
                }
                break;

            default:
                // Any other menu item is always enabled.
                validated = true;
        }
        return validated;
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
