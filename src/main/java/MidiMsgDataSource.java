/*
 * Feeds an NSOutlineView from an array of MidiMsg items, where a null item stands for the root.
 * Top-level rows are the messages. A message whose first byte is 0xF0 expands into its hex-dump
 * rows. The view asks for child counts, then children, then column values. Hex rows come back as
 * one-element NSSet objects and appear, through anyObject, in the non-type column.
 */
import com.apple.cocoa.application.NSOutlineView;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSSet;

class MidiMsgDataSource {
    private NSArray midiMessage;
    
    public MidiMsgDataSource(NSArray message) {
        super();
        midiMessage=message;
    }
    public boolean outlineViewIsItemExpandable(NSOutlineView outlineView,Object msg) {
        boolean ret=false;
        if (msg instanceof MidiMsg) {
            // -16 is 0xF0 as a signed byte. This check expects data to hold at least one byte.
            if (((MidiMsg) msg).data[0]!=-16) return false;
            ret=true;
        }
        return ret;
    }
    
    public int outlineViewNumberOfChildrenOfItem(NSOutlineView outlineView,Object msg) {
        int ret=0;
        if (msg==null) {
            ret=midiMessage.count();
        } else if (msg instanceof MidiMsg) {
            // This call also builds the rows that outlineViewChildOfItem later reads through
            // hexaLine, which does not build them itself.
            ret=((MidiMsg) msg).numOfLigne();
        }
        return ret;
    }
    
    public Object outlineViewChildOfItem(NSOutlineView outlineView,int index,Object obj) {
        Object ret="";
        if (obj==null) {
            ret=midiMessage.objectAtIndex(index);
        } else {
            ret=((MidiMsg) obj).hexaLine(index);
        }
        return ret;
    }
    
    public Object outlineViewObjectValueForItem(NSOutlineView outlineView,NSTableColumn tableColumn,Object msg) {
        Object ret;
        if (tableColumn.identifier().equals("type")) {
            if (msg instanceof MidiMsg) {
                ret = ((MidiMsg) msg).type;
            } else {
                ret = null;
            }
        } else {
            if (msg instanceof MidiMsg) {
                ret = ((MidiMsg) msg).info;
            } else {
                // Any item that is not a MidiMsg is a hex row, so anyObject returns the row's
                // text.
                ret = ((NSSet) msg).anyObject();
            }
        }
        return ret;
    }
}
