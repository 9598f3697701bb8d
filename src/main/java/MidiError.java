/*
 * Holds MIDI error codes with their alert texts and shows them through ErrorAlert. Each method
 * stores this class's table and localisation file name in ErrorAlert's static fields just before
 * delegating. Those fields are shared with MidiDumpError, so whichever class calls last decides
 * which table is used.
 */
import com.apple.cocoa.application.NSWindow;

/**
 * MIDI application specific errors.
 *
 */
public class MidiError {

    final static int MidiInit = 0x00000;
    final static int BufferOverflow = 0x00001;
    final static int SysExBufferOverflow = 0x00002;

    final static String localMsgFile = "MidiError";

    /**
     * Rows are indexed by the codes above; each row gives a title, a message and up to three
     * button labels, with null for an absent button.
     */
    private static final String errorMsg[][] = {
        {
            "MIDI Initialisation Failed !",
            "The MIDI can't be initialised.",
            "Quit",
            null,
            null,
        },
        {
            "MIDI buffer overflow !",
            "The MIDI buffer has overflowed due to an overmuch MIDI traffic.",
            "OK",
            null,
            null,
        },
        {
            "MIDI SysEx buffer overflow !",
            "The MIDI system exclusif buffer has overflowed. Increase its size in the preference panel.",
            "Ok",
            null,
            null,
        },
    };

    /**
     * The table must be stored each time, since MidiDumpError may have replaced it since the last
     * call.
     */
    public static int alert(int no) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiError.localMsgFile;
        return ErrorAlert.alert(no);
    }

    public static int alert(int no, String info) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiError.localMsgFile;
        return ErrorAlert.alert(no, info);
    }

    public static int alertSheet(int no, NSWindow window) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiError.localMsgFile;
        return ErrorAlert.alertSheet(no, window);
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
