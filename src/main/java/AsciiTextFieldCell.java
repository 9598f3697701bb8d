/*
 * A text field cell that, after each edit, deletes any character outside 0x21 to 0x7f from the
 * editing text, in place. The cell starts empty, editable, selectable and scrollable.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRange;

public class AsciiTextFieldCell extends NSTextFieldCell
{
	int maxChar = 64;
   
	public AsciiTextFieldCell()
	{
		setStringValue("");
		setEditable(true);
		setSelectable(true);
		setScrollable(true);
	}

	public void textDidChange(NSNotification note)
	{
		// Just allow ASCII characters from 21 to 7f
        NSApplication.sharedApplication();		
		NSText text = (NSText)note.object();
		String ascii = text.string();
		int lg = ascii.length();
		// Walk backwards so removals don't shift the remaining indices
		for(int i = lg - 1; i >= 0; i--)
		{
			// Example: typing "a b" removes the space (0x20), leaving "ab"; characters above 0x7f
			// are removed the same way.
			char c = ascii.charAt(i);
			if(c < 0x21 || c > 0x7f)
			{
                NSRange charRange = new NSRange(i, 1);
                text.replaceCharactersInRange(charRange, "");
			}
		}
	}
}
