/*
 * Wraps MIDIObject property access so that no exception reaches the caller. A failed string read
 * yields an empty string, a failed integer read yields 0, and a failed write is silently dropped.
 */
import com.apple.audio.midi.MIDIObject;
import com.apple.audio.util.CAFString;

public class MidiUtil {

    public static String getStringProperty(MIDIObject obj, CAFString property){
        try {
            return obj.getStringProperty(property).asString();
        }
        catch (Exception ex) {}
        return "";
    }
    
    public static int getProperty(MIDIObject obj, CAFString property){
        try {
            return obj.getProperty(property);
        }
        catch (Exception ex) {}
        // A failed read cannot be told apart from a property whose real value is 0.
        return 0;
    }
    
    public static void setStringProperty(MIDIObject obj,CAFString property,String propertyStr){
        try {
            obj.setStringProperty(property,new CAFString(propertyStr));
        }
        catch (Exception ex) {}
    }

}
