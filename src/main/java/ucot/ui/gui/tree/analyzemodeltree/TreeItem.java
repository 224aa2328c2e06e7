/*
 * Base tree node holding a display name, the owning tree model and a parent link; subclasses
 * supply the icon and usually the children.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import ucot.model.AnalyzeModel;

public abstract class TreeItem implements Comparable {
	private String name;
	private AnalyzeTreeModel model;
	private TreeItem parent;
	
	public TreeItem(String name, AnalyzeTreeModel model, TreeItem parent) {
		this.name = name;
		this.model = model;
		this.parent = parent;
	}
	
	public AnalyzeTreeModel getTreeModel() {
		return model;
	}
	
	public AnalyzeModel getAnalyzeModel() {
		if (model != null) {
			return model.getAnalyzeModel();
		} else {
			return null;
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String toString() {
		return getName();
	}
	
	public abstract Icon getIcon();
	
	public List<TreeItem> getChildren() {
		return new Vector();
	}
	
	/**
	 * Returns a List of TreeModel items from the root down to this one
	 */
	public List<TreeItem> getPath() {
		List<TreeItem> path = new Vector();
		
		path.add(0, this);
		if (parent != null) {
			// The parent's path is put in front of this item, giving root-first order. For root r,
			// parent p and this item c, [c] becomes [r, p, c].
			path.addAll(0, parent.getPath());
		}
		
		return path;
	}
	
	public TreeItem getParent() {
		return parent;
	}

	public int compareTo(Object other) {
		if(other instanceof TreeItem) {
			// Compares the other item's name with this one, which orders names descending. A
			// non-TreeItem always sorts after this item.
			return ((TreeItem)other).getName().compareTo(getName());
		} else {
			return -1;
		}
	}
}
