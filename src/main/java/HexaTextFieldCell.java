/*
 * Text field cell for hex input that, on each text change, strips every character other than a
 * hexadecimal digit or a space.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRange;

public class HexaTextFieldCell extends NSTextFieldCell {
	int maxChar = 48;

	public HexaTextFieldCell() {
		this.setStringValue("");
		this.setEditable(true);
		this.setSelectable(true);
		this.setScrollable(true);
	}

	public void textDidChange(NSNotification note) {
		NSApplication.sharedApplication();
		NSText text = (NSText) note.object();
		String hex = text.string();
		int lg = hex.length();
		// walk backwards so that each removal keeps the earlier indexes valid
		for (int i = lg - 1; i >= 0; i--) {
			char c = Character.toUpperCase(hex.charAt(i));
			// Only the copy is uppercased, so lowercase a to f stay as typed; 'g' becomes 'G',
			// above 'F', and ':' lies between '9' and 'A', so both are removed.
			if ((c < '0' || c > 'F' || (c > '9' && c < 'A')) && c != ' ') {
				text.replaceCharactersInRange(new NSRange(i, 1), "");
			}
		}
	}
}
