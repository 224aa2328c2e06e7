/*
 * Swing tree model over the use case collection, with a FilesTreeItem as root; every query asks
 * the node for a freshly built child list. It registers as an observer of the collection. On any
 * notification it tells every listener that the whole structure below the root changed, so the
 * tree reloads from the root.
 */
package ucot.ui.gui.tree.usecasetree;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ucot.input.UseCaseCollection;

public class UseCaseTreeModel implements TreeModel, Observer {
	

	/**
	 * A set, so a listener added twice is notified once.
	 */
	protected Set<TreeModelListener> listeners=new HashSet<TreeModelListener>();
	private UseCaseCollection collection;
	private TreeItem root;
	public void update (Observable o, Object arg){
	    for(TreeModelListener l:listeners)
	    {
			l.treeStructureChanged(new TreeModelEvent(this, new Object[] {root}));
	    }

	}
	public UseCaseTreeModel(UseCaseCollection useCaseCollection)
	{
		this.collection=useCaseCollection;
		root=new FilesTreeItem(this, null);
		// Registered only after the root exists, since update reports changes from the root.
		useCaseCollection.addObserver(this);
	}

	public Object getRoot()
	{
		return this.root;
	}

	/**
	 * The index must be in range, since the list's get throws otherwise. Nodes that are not
	 * TreeItems are refused with an exception.
	 */
	public Object getChild(Object parent, int index)
	{
			if(parent instanceof TreeItem)
			{
				TreeItem ti=(TreeItem)parent;
				List<TreeItem> children=ti.getChildren();
				TreeItem result=null;
				if(children!=null)
				{
					result=children.get(index);
				}
				return result;
			}
			throw new UnsupportedOperationException("parent is not instance of TreeItem");
	}

	public int getChildCount(Object parent) {

			if(parent instanceof TreeItem)
			{
				TreeItem ti=(TreeItem)parent;
				List<TreeItem> children=ti.getChildren();
				int result=0;
				if(children!=null)
				{
					result=children.size();
				}
				return result;
			}
			throw new UnsupportedOperationException("parent is not instance of TreeItem");
	}

	public boolean isLeaf(Object node)
	{
		if (this.getChildCount(node)==0)
			return true;
		else
			return false;
	}
	
	/**
	 * Editing is not supported; new values are ignored.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{

	}

	/**
	 * indexOf compares with equals and gives -1 when the child is absent.
	 */
	public int getIndexOfChild(Object parent, Object child)
	{
			if(parent instanceof TreeItem)
			{
				TreeItem ti=(TreeItem)parent;
				List<TreeItem> children=ti.getChildren();

				int index=-1;
				if(children!=null)
				{
					index=children.indexOf(child);
				}
				return index;
			}
			throw new UnsupportedOperationException("parent is not instance of TreeItem");
	}
	
	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.remove(l);
	}

	public UseCaseCollection getUseCaseCollection()
	{
		return collection;
	}
	
	/**
	 * The root is replaced first, so any structure change that update reports afterwards names the
	 * new root.
	 */
	public void clear(){
		root=new FilesTreeItem(this, null);
		this.collection.clear();
	}
}
