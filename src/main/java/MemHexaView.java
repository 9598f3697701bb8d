/*
 * Renders a ByteBuffer as a hex dump of 16 bytes per 14-pixel row, with an address column, a
 * hexadecimal column and a character column, and lets the user edit the bytes in place. EditPos
 * holds the caret as a row and text column plus a byte index, a nibble (quartet) and the active
 * column, and arrow and mouse moves go through its isValidPos, which refuses positions past the
 * end of the data. Each edit changes dataBuffer, registers its inverse with the NSUndoManager as
 * an UndoObject for performUndo, marks the affected rows for redraw and posts a change
 * notification. setData must be called before anything reads dataBuffer. Typing, deleting and
 * inserting are ignored until setEditMode(true) is called.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSCursor;
import com.apple.cocoa.application.NSDocument;
import com.apple.cocoa.application.NSDocumentController;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSMutableAttributedString;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSNotificationCenter;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSUndoManager;

public class MemHexaView extends NSView {
    /**
     * Pixel height of one dump row; because the view is flipped, row n is drawn at y = n * 14.
     */
    public final static short LineHeight = 14;
    public final static short CharWidth = 6;
    /**
     * Row count passed as an update length so that update(new NSRange(line, ToEnd)) dirties every
     * row from line to the bottom.
     */
    private final static int ToEnd = 1048575;

    private ByteBuffer dataBuffer;
    private HexaEditorPrefs.PrefValues prefValues;
    public BlinkingCursor cursor;
    public EditPos editPos;
    private NSRange selectionRange = new NSRange(0, 1);
    private boolean editMode = false;
    /**
     * Action codes stored in UndoObject.type and dispatched on by performUndo.
     */
    private static int Undo_Del = 0;
    private static int Undo_Insert = 1;
    private static int Undo_Modif = 3;
    /**
     * The undo stack is capped at 50 steps, and registration stays disabled until
     * setEditMode(true), so nothing is recorded while only viewing.
     */
    NSUndoManager undoManager = new NSUndoManager();
    /**
     * Selector the undo manager calls on this view, passing the saved UndoObject, when the user
     * undoes.
     */
    NSSelector undoSelector = new NSSelector("performUndo", new Class[] {UndoObject.class});
    /**
     * Pattern from the last findData call, reused by findNextData; null until a search has run.
     */
    byte[] findData = null;
    /**
     * Key codes of the arrow keys; keyDown treats the contiguous range 123 to 126 as arrows.
     */
    public static final int Key_RightArrow = 124;
    public static final int Key_LeftArrow = 123;
    public static final int Key_DownArrow = 125;
    public static final int Key_UpArrow = 126;

    public MemHexaView(NSRect frame) {
        super(frame);
        prefValues = HexaEditorPrefs.values();
        editPos = new EditPos();
        cursor = new BlinkingCursor(this);
        cursor.setColor(prefValues.cursorColor);
        undoManager.setLevelsOfUndo(50);
        undoManager.disableUndoRegistration();
    }

    /**
     * Removes the byte under the caret; a buffer of one byte is left untouched.
     */
    public void deleteByte() {
        if (!editMode)
            return;

        if (dataBuffer.length() > 1) {
            // The old value and the caret's column mode are saved so performUndo can reinsert the
            // byte and put the caret back.
            undoManager.registerUndoWithTarget(this, undoSelector, new UndoObject(Undo_Del, editPos.byteIndex, 
                dataBuffer.byteAtIndex(editPos.byteIndex), editPos.isHexaPos()));
            undoManager.setActionName("Undo Delete");
            dataBuffer.deleteByteAtIndex(editPos.byteIndex());
            // Every later byte shifts left, so all rows from the caret's row down are redrawn.
            update(new NSRange(editPos.line(), ToEnd));
            setDataHasChanged();
            // If the last byte was deleted, the caret points one past the end and moves back. From
            // a second digit it first resets to the first digit, so movePreviousColumn steps two
            // columns: in a two-byte buffer, deleting byte 1 at column 11 goes to 10 and then 8,
            // which is byte 0's second digit.
            if (editPos.byteIndex() == dataBuffer.length()) {
                if (editPos.quartet() == 1) {
                    editPos.setQuartet(0);
                    editPos.column--;
                }
                editPos.movePreviousColumn();
                cursor.setPos(editPos.charPos());
            }
        }
    }

    /**
     * Paints the column backgrounds and a grey frame around the hexadecimal column, then one
     * attributed text line for each dump row near the dirty rect.
     */
    public void drawRect(NSRect rect) {
        NSColor color;

        if (prefValues.colorsEnabled) {
            // Column backgrounds in pixels: address 0 to 42, hexadecimal 43 to 337, characters 338
            // to 446.
            NSRect addressRect = new NSRect(0, rect.y(), 42, rect.height());
            NSRect hexaRect = new NSRect(43, rect.y(), 294, rect.height());
            NSRect asciiRect = new NSRect(338, rect.y(), 108, rect.height());

            color = prefValues.addressColor;
            color.set();
            NSBezierPath.fillRect(addressRect);
            color = prefValues.hexaColor;
            color.set();
            NSBezierPath.fillRect(hexaRect);
            color = prefValues.asciiColor;
            color.set();
            NSBezierPath.fillRect(asciiRect);
        }
        NSRect lineRect = new NSRect(42, rect.y() - 1, 296, rect.height() + 2);

        color = NSColor.lightGrayColor();
        color.set();
        NSGraphics.frameRect(lineRect);
        // Growing the rect by 28 pixels (two rows) above and below also redraws rows that are only
        // partly dirty. For example, y 30 and height 20 become y 2 and height 76, giving row 0 and
        // 5 rows. The counts are then clamped to rows that exist.
        rect = rect.rectByInsettingRect(0.0f, -28f);
        int line = (int) rect.y() / LineHeight;
        int length = (int) rect.height() / LineHeight;

        if (line < 0)
            line = 0;
        if (length + line > numberOfLines())
            length = numberOfLines() - line;
        dataBuffer.bytes(line * 16, length * 16);
        String txt;
        NSDictionary textFontDic = new NSDictionary(NSFont.fontWithNameAndSize("Monaco", 10F), "NSFont");
        NSDictionary textColorDic = new NSDictionary(prefValues.textColor, "NSColor");
        for (int i = 0; i < length; i++) {
            // The row text is the 5-digit address, two spaces, the hexadecimal bytes, two spaces
            // and 16 characters; EditPos column numbers index into this string.
            txt = HexaUtil.memAddressToHexaString(line * 16, 5) + "  " + ligneToHexa(line * 16) + "  "
                + ligneToAscii(line * 16);

            NSMutableAttributedString attString = new NSMutableAttributedString(txt, textFontDic);

            attString.addAttributesInRange(textColorDic, new NSRange(0, EditPos.LigneLength)); // text color
            // On the caret's row, the same byte is highlighted in the opposite column: a caret in
            // the hexadecimal column marks one character in the character column, and a caret in
            // the character column marks two digits.
            if (editMode && editPos.line() == line) {
                int col = editPos.column();
                int byteIndex = editPos.byteIndex();
                NSDictionary cursorColorDic;

                if (col < EditPos.FirstColAscii) {
                    if (editPos.quartet() == 1)
                        col--;
                    if (prefValues.colorsEnabled) {
                        // The highlight keeps the background's hue and brightness and moves
                        // saturation 0.35 across the middle, so 0.2 becomes 0.55 and 0.8 becomes
                        // 0.45.
                        float bright = prefValues.asciiColor.brightnessComponent();
                        float sat = prefValues.asciiColor.saturationComponent();

                        if (sat > .5f)
                            sat -= .35f;
                        else
                            sat += .35f;
                        color = NSColor.colorWithCalibratedHSB(prefValues.asciiColor.hueComponent(), sat, bright, 1);
                        cursorColorDic = new NSDictionary(color, "NSBackgroundColor");
                        // One character at 56 + byteIndex % 16; byte 35 marks character 59.
                        attString.addAttributesInRange(cursorColorDic, new NSRange(EditPos.FirstColAscii + byteIndex % 16, 1));
                    } else {
                        cursorColorDic = new NSDictionary(NSColor.selectedTextBackgroundColor(), "NSBackgroundColor");
                        attString.addAttributesInRange(cursorColorDic, new NSRange(EditPos.FirstColAscii + byteIndex % 16, 1));
                    }
                } else {
                    if (prefValues.colorsEnabled) {
                        float bright = prefValues.hexaColor.brightnessComponent();
                        float sat = prefValues.hexaColor.saturationComponent();

                        if (sat > .5f)
                            sat -= .3f;
                        else
                            sat += .3f;
                        color = NSColor.colorWithCalibratedHSB(prefValues.hexaColor.hueComponent(), sat, bright, 1);
                        cursorColorDic = new NSDictionary(color, "NSBackgroundColor");
                        // Two digits starting at 7 + (byteIndex % 16) * 3; byte 35 covers
                        // characters 16 and 17.
                        attString.addAttributesInRange(cursorColorDic, new NSRange(EditPos.FirstColHexa + byteIndex % 16 * 3, 2));
                    } else {
                        cursorColorDic = new NSDictionary(NSColor.selectedTextBackgroundColor(), "NSBackgroundColor");
                        attString.addAttributesInRange(cursorColorDic, new NSRange(EditPos.FirstColHexa + byteIndex % 16 * 3, 2));
                    }
                }
            }
            // y is the row's top edge because the view is flipped.
            NSGraphics.drawAttributedString(attString, new NSPoint(7, line * LineHeight));
            line++;
        }
    }

    public boolean editMode() {
        return editMode;
    }

    /**
     * Starts a new search at byte 0 and returns the index of the first match, or -1.
     */
    public int findData(byte[] bytes) {
        findData = bytes;
        return findDataAtIndex(0);
    }

    /**
     * Byte-by-byte search from index that returns where the first match starts, or -1 if the end
     * of the data is reached first.
     */
    private int findDataAtIndex(int index) {
        int length = findData.length;
        int charPos = 0;

        // index has already passed the mismatching byte, so subtracting charPos restarts one byte
        // after the failed start. Searching "AB" in "AAB" fails at index 1, restarts at 1, and
        // returns 1.
        while (index < dataBuffer.length()) {
            if (dataBuffer.byteAtIndex(index++) == findData[charPos])
                charPos++;
            else {
                // restart the match one byte after the previous start
                index -= charPos;
                charPos = 0;
                continue;
            }
            if (charPos == length) {
                return index - length;
            }
        }
        return -1;
    }

    /**
     * Searches from one byte past the caret, so a match starting at the caret is skipped; returns
     * -1 if no search has run or nothing further matches.
     */
    public int findNextData() {
        if (findData != null)
            return findDataAtIndex(editPos.byteIndex() + 1);
        return -1;
    }

    /**
     * Inserts a byte at the caret and shifts the rest right; performUndo undoes it by deleting at
     * the saved index.
     */
    public void insertByte() {
        if (!editMode)
            return;
        undoManager.registerUndoWithTarget(this, undoSelector, new UndoObject(Undo_Insert, editPos.byteIndex,
            dataBuffer.byteAtIndex(editPos.byteIndex), editPos.isHexaPos()));
        undoManager.setActionName("Undo Insert");
        dataBuffer.insertByteAtIndex(editPos.byteIndex());
        update(new NSRange(editPos.line(), ToEnd));
        setDataHasChanged();
    }

    /**
     * Flipped coordinates put row 0 at the top, which every y = row * LineHeight in this class
     * relies on.
     */
    public boolean isFlipped() {
        return true;
    }

    /**
     * When the caret is out of sight, the first key only scrolls it back into view and is
     * otherwise dropped.
     */
    public void keyDown(char c, short code) {
        if (!editMode)
            return;
        if (scrollToCursorPos())
            return;
        // Keys 123 to 126 move the caret; any other key overwrites the byte under it.
        if (code >= Key_LeftArrow && code <= Key_UpArrow) {
            switch (code) {
            case Key_RightArrow:
                moveNextColumn();
                break;
            case Key_LeftArrow:
                movePreviousColumn();
                break;
            case Key_DownArrow:
                moveNextLine();
                break;
            case Key_UpArrow:
                movePreviousLine();
                break;
            }
        } else {
            // modify character
            byte oldValue = dataBuffer.byteAtIndex(editPos.byteIndex);
            // In the character column the typed char is stored as is; the later byte cast keeps
            // its low 8 bits.
            int val = c;

            // In the hexadecimal column only 0-9 and A-F, in either case, are accepted; any other
            // key returns before an undo step is registered.
            if (editPos.hexa) {
                int v;
                int car = Character.toUpperCase(c);

                if ((car >= '0' && car <= '9') || (car >= 'A' && car <= 'F')) {
                    if (car <= '9')
                        v = car - '0';
                    else
                        v = car - 'A' + 10;
                } else
                    return;
                // The digit replaces one nibble: with old value 0x3C, typing A gives 0xAC on the
                // first digit (quartet 0) and 0x3A on the second.
                if (editPos.quartet == 0) {
                    val = oldValue & 0x0F;
                    val |= v << 4;
                } else {
                    val = oldValue & 0xF0;
                    val |= v;
                }
            }
            undoManager.registerUndoWithTarget(this, undoSelector, new UndoObject(Undo_Modif, editPos.byteIndex,
                oldValue, editPos.isHexaPos()));
            undoManager.setActionName("Undo Typing");
            dataBuffer.setByteAtIndex(editPos.byteIndex, (byte) val);
            // The length is unchanged, so only the caret's row needs redrawing.
            update(new NSRange(editPos.ligne, 1));
            setDataHasChanged();
            // Advancing after each digit goes from the first digit to the second, then on to the
            // next byte.
            moveNextColumn();
        }
        if (!cursor.isVisible()) {
            NSRect frame = cursor.frame();

            scrollPoint(new NSPoint(frame.x(), frame.y()));
        }
    }

    /**
     * Builds the 16-character text for the row starting at beginIndex and pads a short last row
     * with spaces.
     */
    public String ligneToAscii(int beginIndex) {
        int numberOfBytes = 16;
        int length = dataBuffer.length();

        if (beginIndex + 16 > length)
            numberOfBytes = length - beginIndex;
        byte[] d = dataBuffer.bytes(beginIndex, numberOfBytes);

        for (int i = 0; i < d.length; i++) {
            char c = (char) d[i];

            // A byte-to-char cast sign-extends, so bytes 0x80 to 0xFF become chars 0xFF80 and
            // above and show as '.', the same as control bytes below 0x20.
            if (c < ' ' || c > 255)
                d[i] = '.';
        }
        byte ascii[] = new byte[16];

        System.arraycopy(d, 0, ascii, 0, d.length);
        for (int i = numberOfBytes; i < 16; i++) {
            ascii[i] = (byte)' ';
        }
        // Decoded with the platform's default charset.
        return new String(ascii, 0, 16);
    }

    /**
     * Hexadecimal text of one row; each byte missing from a short last row adds three spaces so
     * the character column stays aligned.
     */
    private String ligneToHexa(int beginIndex) {
        int numberOfBytes = 16;
        int length = dataBuffer.length();

        if (beginIndex + 16 > length)
            numberOfBytes = length - beginIndex;
        byte[] d = dataBuffer.bytes(beginIndex, numberOfBytes);
        String lg = HexaUtil.bytesToHexaString(d);

        while (numberOfBytes++ < 16)
            lg += "   ";
        return lg;
    }

    /**
     * NSEvent.mouseLocation is in screen coordinates; isValidPosAtPoint converts it.
     */
    public void mouseDown(NSEvent event) {
        if (editMode)
            setCursorPos(NSEvent.mouseLocation());
    }

    /**
     * Each move method redraws the old row, moves the caret, then redraws the new row so the
     * highlight follows; a refused move leaves the caret where it was.
     */
    private void moveNextColumn() {
        updateEditLine();
        if (editPos.moveNextColumn()) {
            cursor.setPos(editPos.charPos());
            updateEditLine();
        }
    }

    private void moveNextLine() {
        updateEditLine();
        if (editPos.moveNextLine()) {
            cursor.setPos(editPos.charPos());
            updateEditLine();
        }
    }

    private void movePreviousColumn() {
        updateEditLine();
        if (editPos.movePreviousColumn()) {
            cursor.setPos(editPos.charPos());
            updateEditLine();
        }
    }

    private void movePreviousLine() {
        updateEditLine();
        if (editPos.movePreviousLine()) {
            cursor.setPos(editPos.charPos());
            updateEditLine();
        }
        // display() redraws at once instead of waiting for the next update cycle.
        display();
    }

    /**
     * Rows needed for the buffer, rounding up; 33 bytes need 3 rows.
     */
    private int numberOfLines() {
        int length = dataBuffer.length();
        int number = length / 16;

        if (length % 16 > 0)
            number++;
        return number;
    }

    /**
     * Applies the inverse of a recorded edit, then puts the caret on the edited byte in its saved
     * column, scrolls to it and redraws from that row down.
     */
    private void performUndo(UndoObject undo) {
        if (undo.type == Undo_Modif)
            dataBuffer.setByteAtIndex(undo.byteIndex, undo.value);
        else if (undo.type == Undo_Del) {
            // A deleted byte comes back by inserting a slot and then writing the saved value into
            // it.
            dataBuffer.insertByteAtIndex(undo.byteIndex);
            dataBuffer.setByteAtIndex(undo.byteIndex, undo.value);
        } else if (undo.type == Undo_Insert)
            dataBuffer.deleteByteAtIndex(undo.byteIndex);
        // The caret's old row is dirtied before the caret moves.
        updateEditLine();
        editPos.setPos(undo.byteIndex, undo.hexa);
        cursor.setPos(editPos.charPos());
        scrollToCursorPos();
        update(new NSRange(editPos.line(), ToEnd));
    }

    /**
     * Walks every open document, marks the content view of its first window controller's window
     * for redraw and gives that window's view the current cursor color; each such window must be a
     * HexaEditorWindow.
     */
    public void prefHasChanged() {
        NSDocumentController docController = NSDocumentController.sharedDocumentController();
        NSArray docArray = docController.documents();

        for (int i = 0; i < docArray.count(); i++) {
            NSDocument doc = (NSDocument) docArray.objectAtIndex(i);
            NSArray winControllerArray = doc.windowControllers();
            NSWindowController winController = (NSWindowController) winControllerArray.objectAtIndex(0);
            NSWindow win = winController.window();

            win.contentView().setNeedsDisplay(true);
            ((HexaEditorWindow) win).memHexaView.cursor.setColor(prefValues.cursorColor);
        }
    }

    public void resetCursorRects() {
        // Outside edit mode, the arrow cursor covers the whole frame.
        if (!editMode)
            addCursorRect(frame(), NSCursor.arrowCursor());
        else {
            NSRect frame = frame();
            NSRect visibleRect = visibleRect();
            // I-beam cursor over the visible parts of the hexa and ASCII columns
            NSRect cursorRect1 = new NSRect(46, 0, 282, frame.height() - 1);
            NSRect cursorRect2 = new NSRect(340, 0, 96, frame.height() - 1);
            cursorRect1 = visibleRect.rectByIntersectingRect(cursorRect1);
            cursorRect2 = visibleRect.rectByIntersectingRect(cursorRect2);
            addCursorRect(cursorRect1, NSCursor.IBeamCursor());
            addCursorRect(cursorRect2, NSCursor.IBeamCursor());
        }
    }

    /**
     * Returns true only when the caret was off screen and the view had to scroll to it.
     */
    public boolean scrollToCursorPos() {
        if (!cursor.isVisible()) {
            NSRect frame = cursor.frame();

            scrollPoint(new NSPoint(frame.x(), frame.y()));
            return true;
        } else
            return false;
    }

    private void setCursorPos(NSPoint pt) {
        updateEditLine();
        // The caret moves only if the point falls on a byte that exists.
        if (editPos.isValidPosAtPoint(pt)) {
            cursor.setPos(editPos.charPos());
            updateEditLine();
        }
    }

    /**
     * Places the caret on byte index in the chosen column and scrolls it into view, redrawing the
     * old and new rows.
     */
    public void setCursorPos(int index, boolean hexa) {
        updateEditLine();
        editPos.setPos(index, hexa);
        cursor.setPos(editPos.charPos());
        scrollToCursorPos();
        updateEditLine();
    }

    public void setData(ByteBuffer buffer) {
        dataBuffer = buffer;
    }

    protected void setDataHasChanged() {
        NSNotificationCenter center = NSNotificationCenter.defaultCenter();

        // Posted after each edit, with this view as the notification object.
        center.postNotification(new NSNotification("DataHaschangedNotification", this));
    }

    /**
     * Entering edit mode puts the caret on the first digit of byte 0 and starts recording undo
     * steps. Leaving it hides the caret and drops all undo history.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        if (editMode) {
            editPos.ligne = 0;
            editPos.column = EditPos.FirstColHexa;
            editPos.byteIndex = 0;
            editPos.quartet = 0;
            editPos.hexa = true;
            cursor.setPos(editPos.charPos());
            cursor.show();
            undoManager.enableUndoRegistration();
        } else {
            cursor.hide();
            undoManager.removeAllActions();
            undoManager.disableUndoRegistration();
        }
        // Cursor rects depend on editMode, so the window is told to call resetCursorRects again;
        // this needs the view to be in a window.
        window().invalidateCursorRectsForView(this);
        updateEditLine();
    }

    public void setSelection(NSRange sel) {
        selectionRange = sel;
    }

    public void update() {
        update(new NSRange(0, ToEnd));
    }

    public void update(NSRange range) {
        // The view's height follows the data: 40 bytes give 3 rows and a height of 44 pixels.
        setFrameSize(new NSSize(frame().width(), numberOfLines() * LineHeight + 2));
        // Dirties rows range.location through location + length - 1.
        setNeedsDisplay(new NSRect(0, range.location() * LineHeight, frame().width(), range.length() * LineHeight));
    }

    /**
     * Dirties only the caret's current row; callers use it before and after a move so both rows
     * repaint.
     */
    public void updateEditLine() {
        int line = editPos.line();

        setNeedsDisplay(new NSRect(0, line * LineHeight, frame().width(), LineHeight));
    }

    public NSUndoManager undoManager() {
        return undoManager;
    }

    /**
     * Caret position kept in two forms: ligne and column as text positions within a row, and
     * byteIndex with quartet (0 for the first digit, 1 for the second) and hexa for the active
     * column.
     */
    class EditPos {
        /**
         * Text columns of a row: digits run from 7 to 53, as two digits and a space per byte, and
         * characters run from 56 to 71.
         */
        private static final int FirstColHexa = 7;
        private static final int LastColHexa = 53;
        private static final int FirstColAscii = 56;
        private static final int LastColAscii = 71;
        private static final int LigneLength = 72;
        private static final int CharWidth = 6;
        private static final int CharHeight = 14;

        private int ligne = 0;
        private int column = FirstColHexa;
        private int quartet = 0;
        private int byteIndex = 0;
        private boolean hexa = true;

        public EditPos() {

        }

        public int byteIndex() {
            return byteIndex;
        };

        /**
         * Pixel origin of the caret: column 7 on row 2 gives x 48 and y 28.
         */
        public NSPoint charPos() {
            return new NSPoint(CharWidth + column * CharWidth, ligne * CharHeight);
        }

        public int column() {
            return column;
        };

        public boolean isHexaPos() {
            return hexa;
        }

        /**
         * Checks that row lg and text column col hold an existing byte, and only then moves the
         * caret there; a false result leaves every field unchanged.
         */
        public boolean isValidPos(int lg, int col) {
            if ((col >= FirstColHexa && col < LastColHexa + 1 || col >= FirstColAscii && col < LigneLength)
                && lg >= 0) {
                if (col >= FirstColHexa && col < LastColHexa + 1) {
                    // A column on a separator space (col % 3 == 0) moves to the next byte's first
                    // digit.
                    if (col % 3 == 0)
                        col++;
                    // c counts digits from the row start: column 10 gives c 2 (byte 1, quartet 0),
                    // and column 11 gives c 3 (byte 1, quartet 1).
                    int c = (col - FirstColHexa) / 3 * 2 + (col - FirstColHexa) % 3;

                    if (lg * 16 + (c / 2) >= dataBuffer.length())
                        return false;
                    column = col;
                    byteIndex = lg * 16 + (c / 2);
                    quartet = c % 2;
                    hexa = true;
                } else if (col >= FirstColAscii && col < LigneLength) {
                    // In the character column each column is one byte; quartet keeps its previous
                    // value.
                    if (lg * 16 + col - FirstColAscii >= dataBuffer.length())
                        return false;
                    column = col;
                    byteIndex = lg * 16 + col - FirstColAscii;
                    hexa = false;
                }
                ligne = lg;
                return true;
            } else
                return false;
        }

        /**
         * Converts a screen point to a row and column and moves the caret there if a byte exists;
         * points outside the visible area are refused.
         */
        public boolean isValidPosAtPoint(NSPoint mousePt) {
            NSRect visibleRect = superview().visibleRect();

            mousePt = window().convertScreenToBase(mousePt);
            if (!superview().isMouseInRect(mousePt, new NSRect(frame().x(), frame().y() + 2, visibleRect.width(),
                visibleRect.height())))
                return false;
            int x = (int) mousePt.x() - 3;
            // mousePt is in unflipped window coordinates, so y is measured down from the top of
            // the visible area; x drops a 3-pixel margin before dividing by the 6-pixel column
            // width.
            int y = (int) visibleRect.height() + (int) visibleRect.y() - (int) mousePt.y() + 1;
            int lg = y / CharHeight;
            int col = x / CharWidth;

            return isValidPos(lg, col);
        }

        public int line() {
            return ligne;
        }

        /**
         * Steps one column right, wrapping to the first column of the next row in the same mode.
         * From a second digit, column + 1 is a separator that isValidPos skips, so 8 leads to 9
         * and then 10.
         */
        public boolean moveNextColumn() {
            if (!isValidPos(ligne, column + 1)) {
                if (hexa)
                    return isValidPos(ligne + 1, FirstColHexa);
                else
                    return isValidPos(ligne + 1, FirstColAscii);
            } else
                return true;
        }

        public boolean moveNextLine() {
            return isValidPos(ligne + 1, column);
        }

        /**
         * Steps one column left, or two from a first digit to skip the separator, so column 10
         * goes to 8 (byte 0, second digit). At a row start it wraps to the previous row's last
         * column; 53 is byte 15's second digit.
         */
        public boolean movePreviousColumn() {
            int decal = 1;

            if (hexa && quartet == 0)
                decal++;
            if (!isValidPos(ligne, column - decal)) {
                if (hexa)
                    return isValidPos(ligne - 1, LastColHexa);
                else
                    return isValidPos(ligne - 1, LigneLength - 1);
            } else
                return true;
        }

        public boolean movePreviousLine() {
            return isValidPos(ligne - 1, column);
        }

        public int quartet() {
            return quartet;
        };

        /**
         * Changes quartet without touching column; deleteByte keeps the two consistent by also
         * decrementing column.
         */
        public void setQuartet(int quart) {
            quartet = quart;
        }

        /**
         * Moves the caret straight to a byte without checking bounds. In hexadecimal mode it lands
         * on the first digit, so index 35 gives row 2 and column 16. In character mode quartet
         * keeps its previous value.
         */
        public void setPos(int index, boolean hx) {
            ligne = index / 16;
            if (hx) {
                column = index % 16 * 3 + FirstColHexa;
                hexa = true;
                quartet = 0;
            } else {
                column = index % 16 + FirstColAscii;
                hexa = false;
            }
            byteIndex = index;
        }
    }

    /**
     * One edit as performUndo needs it: the action code, the byte index, the byte's value before
     * the edit, and whether the caret was in the hexadecimal column.
     */
    private class UndoObject {
        int type;
        int byteIndex;
        byte value;
        boolean hexa;

        public UndoObject(int t, int index, byte val, boolean hx) {
            type = t;
            byteIndex = index;
            value = val;
            hexa = hx;
        }

    }

}
