/*
 * Filters a text field's contents as they are edited: after each change notification, every
 * character that is not a space, an ASCII digit or letter, or in the range U+00E0 to U+00FF is
 * deleted from the field editor's text.
 */
import com.apple.cocoa.application.NSActionCell;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRange;

/**
 * Text field cell that keeps only spaces, digits, ASCII letters and
 * accented Latin-1 letters in the edited name.
 */
public class FileNameCell extends NSTextFieldCell {

    public FileNameCell () {
        super();
        setBezeled(true);

    }

    public boolean isEntryAcceptable(String aString) {
        return true;
    }

    public void textDidChange(NSNotification note) {
        NSText text = (NSText)note.object();
        String name = text.string();

        int length = name.length();
        int removed = 0;
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if ((c != ' ') 
                && !(c >= '0' && c <= '9')
                && !(c >= 'A' && c <= 'Z')
                && !(c >= 'a' && c <= 'z')
                && !(c >= '\u00e0' && c <= '\u00ff')) {
                    // The loop reads the unchanged snapshot in name, so each deletion shifts later
                    // characters left and the range must be i minus the count already removed; for
                    // "a#b$c", '#' goes at 1, then '$' at snapshot index 3 goes at 3-1=2.
                    text.replaceCharactersInRange(new NSRange(i - removed, 1), "");
                    removed++;
                }
         }
    }
}
