import com.apple.cocoa.application.NSWindow;

/**
 * MIDI dump application specific errors.
 *
 */
public class MidiDumpError extends ErrorAlert {

    final static int FileToLarge = 0x10000;
    final static int NotSysExFile = 0x10001;
    final static int SaveSysExMsg = 0x10002;

    final static String localMsgFile = "MidiDumpError";

    private static final String errorMsg[][] = {
        {
            "File to large !",
            "The file: \u0001 is to large (> 1 Mo).",
            "OK",
            null,
            null,
        },
        {
            "Not a valid SysEx file !",
            "The file: \u0001 doesn't seem to be a valid SysEx file.",
            "OK",
            null,
            null,
        },
        {
            "SysEx messages not saved !",
            "Do you want to save changes made to the SysEx messages ?",
            "Save",
            "Discard",
            "Cancel",
        },
    };

    public static int alert(int no) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiDumpError.localMsgFile;
        return ErrorAlert.alert(no);
    }

    public static int alert(int no, String info) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiDumpError.localMsgFile;
        return ErrorAlert.alert(no, info);
    }

    public static int alertSheet(int no, NSWindow window) {
        ErrorAlert.errorMsg = errorMsg;
        ErrorAlert.localMsgFile = MidiDumpError.localMsgFile;
        return ErrorAlert.alertSheet(no, window);
    }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
