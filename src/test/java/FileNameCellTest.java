/*
 * Puts text into a fresh text view, hands the view to a new cell's textDidChange as a text-change
 * notification, and returns what the view holds after the cell has filtered it.
 */
import static org.junit.Assert.*;

import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRect;

import org.junit.Test;

// The cell keeps only spaces, digits, ASCII letters and U+00E0..U+00FF of the edited name.
public class FileNameCellTest {

    private static String typed(String text) {
        NSTextView editor = new NSTextView(new NSRect(0, 0, 0, 0));
        editor.insertText(text);
        new FileNameCell().textDidChange(new NSNotification("NSTextDidChangeNotification", editor));
        return editor.string();
    }

    @Test
    public void keepsAllowedCharactersOnly() {
        assertEquals("ab", typed("a!b?"));
        assertEquals("Song 9 \u00e9t\u00e9 \u00ff", typed("Song 9 \u00e9t\u00e9 \u00ff"));
        // U+00C9 and U+00C0 lie below U+00E0 and the underscore is not allowed, so only the t is
        // left.
        assertEquals("t", typed("\u00c9t\u00c0_"));
    }
}
