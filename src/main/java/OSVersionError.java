/**
 * Shows an OS-version alert through ErrorAlert by putting this class's message table and
 * strings-file name into ErrorAlert's static fields, then delegating. Because those fields are
 * shared, the swap stays in effect for any later ErrorAlert.alert call. Each table row holds a
 * title, a message and button labels.
 */
public class OSVersionError extends ErrorAlert {
    
    static final int OSRequired_10_1 = 0x10000;
    static final int OSRequired_10_2 = 0x10001;
    static final String localMsgFile ="OSVersionError";
    
    private static final String[][] errorMsg = {
        { "MacOS 10.1 Required !",
                    "This Application requires MacOS 10.1 or later.",
                    "Quit",
                    null,
                    null,
        },
        { "MacOS 10.2 Required !",
                    "This Application requires MacOS 10.2 (Jaguar) or later.",
                    "Quit",
                    null, 
                    null,
        },
    };
    
    public static int alert(int no) {
        ErrorAlert.errorMsg=OSVersionError.errorMsg;
        ErrorAlert.localMsgFile=OSVersionError.localMsgFile;
        return ErrorAlert.alert(no);
    }
}
