/*
 * A view placed over the sources outline view. It turns a click in the first column, or a
 * double-click anywhere on a row, into toggling that source's MIDI connection. While it handles
 * the click, it shrinks its own frame to zero size, then restores it.
 */
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSOutlineView;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

class SourceController extends NSView {
    private MidiClient midiClient;
    private NSOutlineView outlineView;
    public SourceController(NSRect frame) {
        super(frame);
    }
    
    public void mouseUp(NSEvent event) {
        NSRect frame=frame();
        setFrame(new NSRect(frame.x(),frame.y(),0,0));
        // NSEvent.mouseLocation is in screen coordinates. Converting it to window base, then from
        // the window (a null view) into the outline view, gives the point that columnAtPoint and
        // rowAtPoint expect.
        NSPoint mousePt = window().convertScreenToBase(NSEvent.mouseLocation());
        mousePt=outlineView.convertPointFromView(mousePt,null);
        int column=outlineView.columnAtPoint(mousePt);
        int row=outlineView.rowAtPoint(mousePt);
        if (event.clickCount()>1) column=0; //all click are ok for a double-click
        // A click below the last row gets row -1 and is ignored. Row indices follow the order of
        // MidiClient.sources.
        if (row>=0 && column==0) {
            Connection con=(Connection) MidiClient.sources.objectAtIndex(row);
            outlineView.lockFocus();
            // Marks the clicked row's first cell for redraw so the new state shows.
            outlineView.setNeedsDisplay(outlineView.frameOfCellAtLocation(0,row));
            outlineView.unlockFocus();
            MidiClient.setSourceConnection(con,!con.connected);
        }
        setFrame(frame);
    }
    /**
     * Returning true lets the first click on an inactive window toggle a source at once.
     */
    public boolean acceptsFirstMouse(NSEvent theEvent) {
        return true;
    }
}
