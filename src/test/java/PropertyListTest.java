/*
 * Parses a small XML property list with both kinds of container into PlistTreeItem nodes. It
 * checks lookups by key and by index and the parent link, then checks that dictionary() rebuilds
 * the same nested NSDictionary and NSArray values. The second test only needs construction to
 * throw on text that is not a property list.
 */
import static org.junit.Assert.*;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import org.junit.Test;

// An XML property list read into the PlistTreeItem tree and written back by dictionary().
public class PropertyListTest {

    /**
     * The root dict holds a string, an array (a string plus a dict) and a nested dict, so each
     * container kind appears at least once.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<plist version=\"1.0\"><dict>"
        + "<key>name</key><string>Bank A</string>"
        + "<key>voices</key><array><string>Piano</string><dict><key>program</key><integer>5</integer></dict></array>"
        + "<key>device</key><dict><key>channel</key><integer>3</integer></dict>"
        + "</dict></plist>";

    @Test
    public void readsTreeAndWritesSameDictionaryBack() throws Exception {
        PropertyList plist = new PropertyList(new NSData(XML.getBytes("UTF-8")));
        PlistTreeItem root = plist.plistTree();
        assertEquals("root", root.plistData().key);
        // The three children are name, voices and device.
        assertEquals(3, root.numberOfChildren());
        assertEquals("Bank A", root.searchForKey("name").plistData().value);
        assertNull(root.searchForKey("channel"));          // direct children only

        PlistTreeItem voices = root.searchForKey("voices");
        assertEquals(2, voices.numberOfChildren());
        // Array elements are found by their Integer position, not by a string key.
        assertEquals("Piano", voices.searchForKey(new Integer(0)).plistData().value);
        PlistTreeItem second = voices.searchForKey(new Integer(1));
        // The integer comes back as a Number, and intValue avoids depending on its exact boxed
        // type.
        assertEquals(5, ((Number) second.searchForKey("program").plistData().value).intValue());
        assertSame(root, voices.parentItem());

        // dictionary() turns the tree back into Foundation objects.
        NSDictionary dic = plist.dictionary();
        assertEquals("Bank A", dic.objectForKey("name"));
        NSArray array = (NSArray) dic.objectForKey("voices");
        assertEquals(2, array.count());
        assertEquals("Piano", array.objectAtIndex(0));
        assertEquals(5, ((Number) ((NSDictionary) array.objectAtIndex(1)).objectForKey("program")).intValue());
        // The nested dict's value survives the round trip.
        assertEquals(3, ((Number) ((NSDictionary) dic.objectForKey("device")).objectForKey("channel")).intValue());
    }

    /**
     * Any Exception passes, since the test does not fix the exact type.
     */
    @Test(expected = Exception.class)
    public void refusesDataThatIsNoPropertyList() throws Exception {
        new PropertyList(new NSData("not a plist".getBytes("UTF-8")));
    }
}
