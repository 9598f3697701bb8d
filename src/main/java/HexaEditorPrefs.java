/*
 * Keeps one shared, mutable set of hex view display preferences in memory and copies it to and
 * from the standard user defaults. Colors are stored as archived NSData, the cursor color as an
 * integer and the colors switch as a boolean. Callers edit the object returned by values(), then
 * call saveValues; loadValues overwrites the built-in defaults only after a save has happened.
 */
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.foundation.NSArchiver;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSUnarchiver;
import com.apple.cocoa.foundation.NSUserDefaults;

/**
<p><h1>Preferences for the HexaView</h1></p>
<br>
Preferences are stored in the user defaults.
All methods and variables are static.

Available Preferences for HexaView :
<blockquote><p>CursorColor : Cursor's color
<br>TextColor :  Text's color  
<br>ColorsEnabled :  Whether the pane colors are used
<br>AddressColor :  Address  pane's background color
<br>HexaColor :  Hexa pane's background color 
<br>AsciiColor :  Ascii pane's background color
 </p></blockquote></p>
*/
public class HexaEditorPrefs {

    /* Key for storing values */
    public static final String CursorColor = "HECursorColor";
    public static final String TextColor = "HETextColor";
    public static final String ColorsEnabled = "HEColorsEnabled";
    public static final String AddressColor = "HEAddressColor";
    public static final String HexaColor = "HEHexaColor";
    public static final String AsciiColor = "HEAsciiColor";

    /**
     * Built-in defaults used until loadValues finds saved keys: black text, colors disabled,
     * cursor color 0 and three light calibrated RGB pane colors.
     */
    static class PrefValues {
        int cursorColor = 0;
        NSColor textColor = NSColor.blackColor();
        boolean colorsEnabled;

        NSColor addressColor = 
                NSColor.colorWithCalibratedRGB(.843f, .982f, 1.f, 1.f);
        NSColor hexaColor = 
                NSColor.colorWithCalibratedRGB(.882f, .951f, 1.f, 1.f);
        NSColor asciiColor = 
                NSColor.colorWithCalibratedRGB(.926f, .938f, 1.f, 1.f);
    }

    private static PrefValues prefValues = new PrefValues();

    public static PrefValues values() {
        return prefValues;
    }

    public static void loadValues() {
        NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
        // The CursorColor key is taken as the marker that all six keys were saved, since
        // saveValues writes them together; without it every default is kept.
        if (prefs.objectForKey(CursorColor) == null) return;
        
        prefValues.cursorColor = prefs.integerForKey(CursorColor);
        // Each color is read back by unarchiving the NSData written with NSArchiver in saveValues,
        // so the two methods must keep the same format.
        prefValues.textColor = (NSColor)NSUnarchiver.unarchiveObjectWithData((NSData)prefs.objectForKey(TextColor));
        prefValues.addressColor = (NSColor)NSUnarchiver.unarchiveObjectWithData((NSData)prefs.objectForKey(AddressColor));
        prefValues.hexaColor = (NSColor)NSUnarchiver.unarchiveObjectWithData((NSData)prefs.objectForKey(HexaColor));
        prefValues.asciiColor = (NSColor)NSUnarchiver.unarchiveObjectWithData((NSData)prefs.objectForKey(AsciiColor));
        prefValues.colorsEnabled = prefs.booleanForKey(ColorsEnabled);
    }
        
    public static void saveValues() {
        NSUserDefaults prefs = NSUserDefaults.standardUserDefaults();
        prefs.setIntegerForKey(prefValues.cursorColor, CursorColor);
        prefs.setObjectForKey(NSArchiver.archivedDataWithRootObject(prefValues.textColor), TextColor);
        prefs.setObjectForKey(NSArchiver.archivedDataWithRootObject(prefValues.addressColor), AddressColor);
        prefs.setObjectForKey(NSArchiver.archivedDataWithRootObject(prefValues.hexaColor), HexaColor);
        prefs.setObjectForKey(NSArchiver.archivedDataWithRootObject(prefValues.asciiColor), AsciiColor);
        prefs.setBooleanForKey(prefValues.colorsEnabled, ColorsEnabled);
        // Flushes the defaults to disk right away rather than waiting for the periodic save.
        prefs.synchronize();
    }
}
