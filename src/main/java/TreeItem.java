import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;

/**
 * Cette class gère un arbre d'element
 */

public class TreeItem 
{
 	private Object data = null;
 	private TreeItem parent = null;
 	private NSMutableArray children = null;
   
	public TreeItem() 
	{
    }

   	public TreeItem( Object data) 
	{
        this.data = data;
    }

	/**
	 * Ajouter un noeud à l'arbre 
	 * @param data Object
	 * @return TreeItem
	 */
	protected TreeItem addChild(Object data) 
	{
		TreeItem item = new TreeItem();
		if( children == null)
			children = new NSMutableArray();
		item.data = data;
		item.parent = this;
		item.children = null;
		children.addObject(item);
		return item;
	}
	
   /**
    * Reinitialises the given node as a leaf of this one; any children it had are discarded.
    */
   protected void addChild( TreeItem newItem,  Object data) 
	{
		if( children == null)
			children = new NSMutableArray();
		newItem.data = data;
		newItem.parent = this;
		newItem.children = null;
		children.addObject( newItem);
	}

    /**
     * Retourne le nombre de sous-noeud
     * @return int
     */
    public int numberOfChildren() 
	{
    	if( children == null)
            return 0;
		else
        	return children.count();
    }

    protected TreeItem parent() 
    {
        return parent;
    }


     /**
      * Cette methode retourne le noeud de l'arbre à la position passe en paramètre
      * @param index int
      * @return TreeItem
      */
    public TreeItem childAtIndex( int index) 
    {
        // Throws when the node has no children, since the list is null until the first add.
        return (TreeItem) children.objectAtIndex(index);
    }
    public void deleteChildAtIndex(int index)
    {
        children.removeObjectAtIndex( index);
    }

    public void deleteChild( TreeItem item)
    {
        // The item must be a child of this node; otherwise indexOfObject gives no valid index for
        // the removal.
        children.removeObjectAtIndex( children.indexOfObject(item));
    }

    public void deleteAllChildren()
    {
        // Children are dropped by nulling the list, so numberOfChildren then returns 0.
        children = null;
    }

    public void replaceChildAtIndex( int index, TreeItem item)
    {
        children.replaceObjectAtIndex(index, item);
    }

    public NSArray children()
    {
       return children;
    }

    protected Object data() 
    {
        return data;
    }

    public void setData(Object data) 
    {
        this.data = data;
    }
}
