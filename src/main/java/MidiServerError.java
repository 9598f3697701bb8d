/**
 * Maps CoreMIDI error codes from -10830 to -10841 to readable messages by a linear search of a
 * fixed table. message returns an empty string, never null, for any code not in the table, so
 * callers can display the result without a check.
 */
public class MidiServerError {
    
    static class ErrMsg {
        int num; String msg;
        public ErrMsg(int n,String m) {
            num=n;
            msg=m;
        }
    }
    private static ErrMsg[] errorMsg = new ErrMsg[] {
        new ErrMsg(-10830,"Invalide MIDI Client"),
        new ErrMsg(-10831,"Invalide port"),
        new ErrMsg(-10832,"Wrong endpoint type"),
        new ErrMsg(-10833,"Close non-existent connection"),
        new ErrMsg(-10834,"Unknown endpoint"),
        new ErrMsg(-10835,"Unknown property"),
        new ErrMsg(-10836,"Wrong property type"),
        new ErrMsg(-10837,"No current Setup"),
        new ErrMsg(-10838,"MIDI Server doesn't respond"),
        new ErrMsg(-10839,"MIDI Server couldn't start"),
        new ErrMsg(-10840,"Non-valide Setup"),
        new ErrMsg(-10841,"Wrong thread"),
    };
    public static String message(int num) {
        for (int i=0;i<errorMsg.length;i++) {
            if (errorMsg[i].num==num) {
                return errorMsg[i].msg;
            }
        }
        return "";
    }
}
