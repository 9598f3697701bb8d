/*
 * Backs the preferences window. When the nib loads, it fills the SysEx buffer-size field and the
 * source-enable checkbox from stored preferences. OK validates, applies and stores both values,
 * then closes the window. Cancel closes the window without saving anything.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;

public class Preferences {
    public NSButton enableSourcesCheckButton;
    public NSTextField sysExBufferSizeTextField;
    
    private NSWindow window;
    
    public void awakeFromNib() {
        int bufferSize=Util.preferenceIntValue("SysExBufferSize");
        // A stored value below 5 is shown as 5.
        if (bufferSize<5) bufferSize=5;
        sysExBufferSizeTextField.setIntValue(bufferSize);
        
        if (Util.preferenceBooleanValue("EnableSources")) {
            enableSourcesCheckButton.setState(NSCell.OnState);
        } else {
            enableSourcesCheckButton.setState(NSCell.OffState);
        }
    }
    
    public void cancelButton(Object sender) {
        window.close();
    }
    
    public void okButton(Object sender) {
        int bufferSize=sysExBufferSizeTextField.intValue();
        // Out-of-range entries such as 150 or 2 reset to 5 rather than being clamped, and the
        // field is updated to show the reset value.
        if (bufferSize<5 || bufferSize>99) {
            bufferSize=5;
            sysExBufferSizeTextField.setIntValue(bufferSize);
        }
        // The field holds kilobytes: an entry of 5 becomes 5120 bytes for MidiClient, while the
        // preference keeps the kilobyte figure.
        MidiClient.setSysExBufferSize(bufferSize*1024);
        Util.setPreferenceIntValue("SysExBufferSize",bufferSize);

        boolean enableSources = (enableSourcesCheckButton.state()==NSCell.OnState);
        Util.setPreferenceBooleanValue("EnableSources",enableSources);
        
        window.close();
    }    
    
}
