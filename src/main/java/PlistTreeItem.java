/**
 * A tree node for property-list editing whose payload is a key/value Data pair. It adds typed
 * wrappers over TreeItem for adding a child, reading the payload and parent, and finding a direct
 * child by key.
 */
public class PlistTreeItem extends TreeItem {
    
    static  class Data {
        Object key="name";
        Object value="";
        public Data() {}
        Data(Object key,Object value) {
            this.key=key;
            this.value=value;
        }
    }
    
    
    public PlistTreeItem() {
        super();
    }
    
    public PlistTreeItem(Data data) {
        super(data);
    }
    
    public PlistTreeItem addChild(Data data) {
        PlistTreeItem newItem=new PlistTreeItem();
        addChild(newItem,data);
        return newItem;
    }
    
    public Data plistData() {
        return (Data) super.data();
    }
    
    public PlistTreeItem parentItem() {
        return (PlistTreeItem) parent();
    }
    
    /**
     * Searches direct children only, comparing keys with equals, and returns the first match, or
     * null when no child matches.
     */
    public PlistTreeItem searchForKey(Object key) {
        int count=numberOfChildren();
        for (int i=0;i<count;i++) {
            PlistTreeItem childItem=(PlistTreeItem) childAtIndex(i);
            Data data=childItem.plistData();
            if (data.key.equals(key)) return childItem;
        }
        return null;
    }
    
}
