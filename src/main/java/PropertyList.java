/*
 * Converts between an XML property list and a PlistTreeItem tree for editing. Loading parses the
 * data into a dictionary and walks it recursively, adding one child per dictionary entry or array
 * element; nested dictionaries and arrays become subtrees. dictionary() walks the tree back,
 * building fresh mutable containers for each subtree. The root node is keyed "root", and the
 * content lives in its children.
 */
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSPropertyListSerialization;

import java.util.Enumeration;

public class PropertyList {

    PlistTreeItem plistTree=new PlistTreeItem(new PlistTreeItem.Data("root",new NSMutableDictionary()));

    public PropertyList() {
    }

    public PropertyList(NSData data) throws Exception {
        NSDictionary dic;
        // The top level of the plist must be a dictionary, or this cast fails.
        dic = (NSDictionary) NSPropertyListSerialization.propertyListFromXMLData(data);

        loadDictionary(new NSMutableDictionary(dic),plistTree);
        if (dic==null) throw new Exception();
    }
    
    public PlistTreeItem plistTree() {
        return plistTree;
    }
    
    /**
     * plist must be an NSDictionary or an NSArray, since anything else fails the array cast.
     * Dictionary entries are added in key-enumerator order; array elements are added in index
     * order.
     */
    private void loadDictionary(Object plist,PlistTreeItem item) {
        if (plist instanceof NSDictionary) {
            NSDictionary dic=(NSDictionary) plist;
            Enumeration keyEnumerator=dic.keyEnumerator();
            while(keyEnumerator.hasMoreElements()) {
                Object key=keyEnumerator.nextElement();
                Object value=dic.objectForKey(key);
                PlistTreeItem.Data itemData=new PlistTreeItem.Data(key,value);
                PlistTreeItem newItem=item.addChild(itemData);
                // Recursion happens only for containers, so strings, numbers, data and other
                // scalars stay leaf values.
                if (value instanceof NSDictionary || value instanceof NSArray) loadDictionary(value,newItem);
            }
        } else {
            NSArray array=(NSArray) plist;
            int count=array.count();
            for (int i=0 ;i<count;i++) {
                Object data=array.objectAtIndex(i);
                // Array elements use their index as the key: the third element gets key Integer 2.
                PlistTreeItem.Data arrayData=new PlistTreeItem.Data(new Integer(i),data);
                PlistTreeItem newItem=item.addChild(arrayData);
                if (data instanceof NSDictionary || data instanceof NSArray) loadDictionary(data,newItem);
            }
        }
    }
    
    public NSDictionary  dictionary() {
        NSMutableDictionary dic = new NSMutableDictionary();
        savePlist(dic,plistTree);
        return  dic;
    }
    
    /**
     * For a child whose value is a container, this creates a new empty container of the same kind
     * and fills it from the child's subtree, not from the stored value. The tree's structure is
     * therefore what gets saved.
     */
    private void savePlist(Object plist, PlistTreeItem item) {
        int count = item.numberOfChildren();
        for (int i=0; i<count; i++) {
            PlistTreeItem newItem=(PlistTreeItem) item.childAtIndex(i);
            PlistTreeItem.Data data=newItem.plistData();
            Object newEntry=data.value;
            if (data.value instanceof NSDictionary || data.value instanceof NSArray) {
                if (data.value instanceof NSArray) {
                    newEntry=new NSMutableArray();
                } else {
                    newEntry=new NSMutableDictionary();
                }
                savePlist(newEntry,newItem);
            }
            if (plist instanceof NSDictionary) {
                NSMutableDictionary dic=(NSMutableDictionary) plist;
                // Merges a one-entry dictionary (the object first, then the key), so a repeated
                // key keeps the value of the later child.
                dic.addEntriesFromDictionary(new NSDictionary(newEntry,data.key));
            } else if (plist instanceof NSArray ) {
                // Array children are appended in tree order, so their Integer keys do not affect
                // their positions.
                NSMutableArray array=(NSMutableArray) plist;
                array.addObject(newEntry);
            }
        }
    }
}
