import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSSelector;

/**
<br><p>
Utilities for showing localized error alerts, as modal panels or as sheets.
Each alert is described by 5 strings (title, message, default button,
alternate button, other button) taken from the errorMsg table and localized
through the localMsgFile strings file.<br>
The errorMsg table must be set before each alert: it is cleared once used.<br>
The error number may be combined with criticalAlert to show a critical alert.<br>
When an extra info string is given, it replaces the character with code 1
in the message, or is appended to the message if there is none.
</p>
*/

public abstract class ErrorAlert {

  /**
   * Placeholder in a localized message that the info string replaces; only the first occurrence is
   * substituted.
   */
  private static final char ParamChar1 = (char)1 ;
  /**
   * Flag bit above the 16-bit error number, e.g. 3 | criticalAlert = 0x10003 shows entry 3 as a
   * critical alert.
   */
  final static int criticalAlert = 0x10000 ;
  final static int runAlert = 0 ;
  /**
   * Keeps the low 16 bits as the row index into errorMsg, so 0x10003 & 0xFFFF = 3.
   */
  final static int ErrNumberMask = 0xFFFF ;

  protected static String localMsgFile = null ;
  /**
   * Rows of 5 keys: title, message, default, alternate and other button. Must be set again before
   * every alert because setParam clears it.
   */
  protected static String[][] errorMsg = null ;

  /**
   * Fills param with the 5 localized strings of row no, then drops the table so a stale table is
   * never reused. A null table is only reported on the console; the loop that follows still reads
   * it.
   */
  private static void setParam(int no, String[] param) {
      if (errorMsg==null) System.out.println("ErrorAlert: errorMsg non initialis\u221a\u00a9 !");
      for (int i=0;i<5;i++) param[i] =  NSBundle.localizedString(errorMsg[no][i],
                                           localMsgFile, (String)null) ;
      errorMsg=null ;
  }

    public static int alert(int no) {
        return alert(no, null);
    }
    
    public static int alert(int no, String info) {
        String[] param = new String[5];
        // Either 0 (runAlert) or criticalAlert; any other bit of the flag word is discarded.
        int typeAlert = no & criticalAlert ;
        no = no & ErrNumberMask ;

        setParam(no, param) ;
        if (info != null) {
            // Only the message (index 1) is searched for the placeholder; the title and buttons
            // are never changed.
            int index = param[1].indexOf(ParamChar1) ;
            if (index != -1) {
                String msg = param[1].substring(0,index) ;
                msg = msg + info + param[1].substring(index+1) ;
                param[1] = msg ;
            } else {
                param[1] = param[1] + info ;
            }
        }
        int ret = 0 ;
        // Any non-zero type falls to the critical panel.
        switch (typeAlert) {
            case runAlert:
        ret = NSAlertPanel.runAlert(param[0], param[1],
                        param[2], param[3], param[4]); break;
            default:
        ret = NSAlertPanel.runCriticalAlert(param[0],param[1],
                        param[2], param[3], param[4]) ;
        }
        return ret ;
    }

    public static int alertSheet(int no, NSWindow window) {
        return alertSheet(no, null, window);
    }

    /**
     * Returns the button code only when the sheet is run modally; otherwise it returns at once
     * with 1 and the result is not tracked.
     */
    public static int alertSheet(int no, String info, NSWindow window) {
        int returnValue = 1;
        String[] param = new String[5];
        int typeAlert = no & criticalAlert ;
        no = no & ErrNumberMask ;

        setParam(no, param) ;
        if (info != null) {
            int index = param[1].indexOf(ParamChar1) ;
            if (index != -1) {
                String msg = param[1].substring(0,index) ;
                msg = msg + info + param[1].substring(index+1) ;
                param[1] = msg ;
            } else {
                param[1] = param[1] + info ;
            }
        }

        NSApplication app = NSApplication.sharedApplication();
        // A panel parent, or an alternate button, needs the modal path so the chosen button can be
        // returned.
        if (window instanceof NSPanel || param[3]!=null) {
            NSPanel alert;
            switch (typeAlert) {
               case runAlert:
                  alert = NSAlertPanel.alertPanel(param[0], param[1],
       	                                            param[2], param[3], param[4]); break;
               default:
                  alert = NSAlertPanel.criticalAlertPanel(param[0], param[1],
       	                                                    param[2], param[3], param[4]);
            }
            // Signature must match StopModal.sheetDidEnd(NSWindow, int, Object) or the end
            // callback is not found.
            NSSelector didEndSelector = new NSSelector("sheetDidEnd",
                new Class[] { NSWindow.class, Integer.TYPE, Object.class });
            ReturnCode returnCode = new ReturnCode();
            // The delegate is passed through an NSArray, and the sheet gets the element read back
            // from it rather than the Java object itself.
            NSArray targets = new NSArray(new StopModal(returnCode));
            app.beginSheet(alert, window, targets.objectAtIndex(0), didEndSelector, null);
            // Blocks until StopModal.sheetDidEnd calls stopModal; the end callback must run before
            // endSheet for returnCode to be set.
            app.runModalForWindow(alert);
            app.endSheet(alert);
            // The panel is released only after the sheet has ended, because endSheet still uses
            // it.
            NSAlertPanel.releaseAlert(alert);
            returnValue = returnCode.value;
        } else {
            // The sheets below get no delegate.
            switch (typeAlert) {
               case runAlert:
                  // The message is passed last here, after the window and the null delegate and
                  // context arguments.
                  NSAlertPanel.beginAlertSheet(param[0], param[2], param[3], param[4],
                                                  window,null, null, null, null, param[1]);
                  break;
               default :
                  NSAlertPanel.beginCriticalAlertSheet(param[0], param[2], param[3], param[4],
                                                  window, null, null, null, null, param[1]);
            }
        }
        return returnValue;
    }

  static class ReturnCode {
    int value;
  }

  static class SheetDidEnd {
    private ReturnCode returnCode;

    SheetDidEnd() { }

    SheetDidEnd(ReturnCode code) {
      returnCode = code;
    }
    
    public void sheetDidEnd(NSWindow sheet, int returnCode, Object contextInfo) {
      if (this.returnCode != null) this.returnCode.value = returnCode;
    }
  }

  static class StopModal {
    
    private ReturnCode returnCode;
    
    StopModal() { }
    
    StopModal(ReturnCode code) {
      returnCode = code;
    }
    
    /**
     * Ends the modal loop started by runModalForWindow and stores the pressed button code for
     * alertSheet.
     */
    public void sheetDidEnd(NSWindow sheet, int retCode, Object contextInfo) {
      NSApplication app = NSApplication.sharedApplication();
      app.stopModal();
      if (returnCode != null) returnCode.value = retCode;
    }
  }
}
