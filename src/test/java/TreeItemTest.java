/*
 * Exercises TreeItem's child list directly. Adding a child returns it with its parent set,
 * replacing and deleting shift later indexes down, and deleting every child leaves children() null
 * rather than empty.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Add, count, get, replace and delete children.
public class TreeItemTest {

    @Test
    public void addsCountsReplacesAndDeletesChildren() {
        TreeItem root = new TreeItem("root");
        assertEquals(0, root.numberOfChildren());
        TreeItem a = root.addChild("a");
        TreeItem b = root.addChild("b");
        root.addChild("c");
        assertEquals(3, root.numberOfChildren());
        assertSame(b, root.childAtIndex(1));
        assertSame(root, b.parent());
        assertEquals("b", b.data());

        TreeItem d = new TreeItem("d");
        // d takes b's place at index 1.
        root.replaceChildAtIndex(1, d);
        assertSame(d, root.childAtIndex(1));

        root.deleteChild(a);
        // Deleting a turns [a, d, c] into [d, c].
        assertSame(d, root.childAtIndex(0));
        // Removing index 1 drops c, leaving only d.
        root.deleteChildAtIndex(1);
        assertEquals(1, root.numberOfChildren());
        assertSame(d, root.childAtIndex(0));
        assertEquals(1, root.children().count());

        root.deleteAllChildren();
        assertEquals(0, root.numberOfChildren());
        // With no children left, children() is null.
        assertNull(root.children());
    }
}
