/*
 * Base type for every node of the use case tree. Each node keeps the model it belongs to and its
 * parent, and names itself through getName. That name also serves as its data and its string form.
 * Children default to none, and leaf status is found by building the child list and checking
 * whether it is empty.
 */
package ucot.ui.gui.tree.usecasetree;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import ucot.input.UseCaseCollection;

public abstract class TreeItem
{
	Object data;
	String name;
	UseCaseTreeModel treemodel;
	TreeItem parent;
	public TreeItem(UseCaseTreeModel treemodel,TreeItem parent)
	{
		this.treemodel=treemodel;
		this.parent=parent;
	}
	public UseCaseTreeModel getTreeModel()
	{
		return treemodel;
	}
	public UseCaseCollection getUseCaseCollection()
	{
		return treemodel.getUseCaseCollection();
	}
	public abstract String getName();
	public Object getData()
	{
		return getName();
	}
	public String toString()
	{
		return getName();
	}
	public List<TreeItem> getChildren()
	{
		return new Vector<TreeItem>();
	}
	/**
	 * Builds the list root first by recursing up through the parents, e.g. a use case under a file
	 * under the root gives [root, file, use case]; a node with a null parent yields just itself.
	 */
	public List<TreeItem> getPath()
	{
		List<TreeItem> path=new Vector<TreeItem>();
		path.add(0, this);
		if(parent!=null)
		{
			path.addAll(0,parent.getPath());
		}
		return path;
	}
	public boolean isLeaf()
	{
		if(getChildren().size()==0)
			return true;
		else
			return false;
	}
	public abstract Icon getIcon();
	
}
