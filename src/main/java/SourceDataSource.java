/*
 * Supplies a flat NSOutlineView of Connection items. The "source" column shows a connection's
 * name; any other column shows its connected state as 1 or 0. No item is expandable, so only the
 * root (the null item) has children, one per entry in sources. Edits write back only for the
 * "state" column.
 */
import com.apple.cocoa.application.NSOutlineView;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.foundation.NSArray;

class SourceDataSource {
    NSArray sources;
    
    public SourceDataSource(NSArray src) {
        super();
        sources=src;
    }
    public boolean outlineViewIsItemExpandable(NSOutlineView outlineView,Object obj) {
        boolean ret=false;
        return ret;
    }
    
    public int outlineViewNumberOfChildrenOfItem(NSOutlineView outlineView,Object msg) {
        int ret=0;
        if (msg==null) ret=sources.count();
        return ret;
    }
    
    public Object outlineViewChildOfItem(NSOutlineView outlineView,int index,Object obj) {
        Object ret="";
        if (obj==null) ret=sources.objectAtIndex(index);
        return ret;
    }
    
    public Object outlineViewObjectValueForItem(NSOutlineView outlineView,NSTableColumn tableColumn,Object obj) {
        Object ret;
        Connection connection=(Connection) obj;
        if (tableColumn.identifier().equals("source")) {
            ret = connection.name;
        } else {
            // 1 and 0 match the on and off states of a checkbox cell.
            ret = connection.connected ? new Integer(1) : new Integer(0);
        }
        return ret;
    }
    
    public void outlineViewSetObjectValueForItem(NSOutlineView outlineView,Object object,NSTableColumn tableColumn,Object item) {
        Connection connection=(Connection) item;
        if (tableColumn.identifier().equals("state")) {
            // Any value other than 1 counts as disconnected. Only the flag changes here; no MIDI
            // connection is opened or closed.
            connection.connected = ((Integer) object).intValue() == 1;
        }
    }
}
