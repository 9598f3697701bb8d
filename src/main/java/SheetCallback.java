/*
 * Receives the sheet window, its return code and a context object once a sheet ends.
 */
import com.apple.cocoa.application.NSWindow;

public interface SheetCallback {
    
    void sheetCallback(NSWindow sheet,int returnCode,Object contextInfo);
}
