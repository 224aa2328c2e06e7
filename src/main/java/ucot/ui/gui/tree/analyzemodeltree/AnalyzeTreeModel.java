/*
 * Presents the control interface's analyze model as a Swing TreeModel whose nodes are TreeItem
 * objects under an EntitiesTreeItem root. Child queries delegate to TreeItem.getChildren, so the
 * model's content is read when Swing asks and is not stored here. The class observes the
 * AnalyzeModel and turns Updation notifications into TreeModelEvents for its listeners.
 * updateAnalyzeModel, which the constructor also runs, installs the current model and a fresh root
 * and announces them.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ucot.model.AnalyzeModel;
import ucot.model.Updation;
import ucot.ui.gui.GraphicalUI;

/**
 * Tree model for analyze model
 */
public class AnalyzeTreeModel implements TreeModel, Observer {
	private GraphicalUI owner;
	/**
	 * Tree items read this through getAnalyzeModel, so it must be set before Swing queries any
	 * node.
	 */
	AnalyzeModel model;
	
	/** TreeModelListeners */
	Set<TreeModelListener> listeners = new HashSet<TreeModelListener>();
	
	TreeItem root;

	public AnalyzeTreeModel(GraphicalUI owner) {
		this.owner = owner;
		// No listener is registered yet, so the event fired inside reaches nobody.
		updateAnalyzeModel();
	}
	
	/** 
	 * Update the tree model of an external change
	 */
	public void update(Observable o, Object arg) {		
		// Notifications without an Updation argument are ignored and leave the tree as it is.
		if (! (arg instanceof Updation)) {
			return;
		}
		
		Updation updation = (Updation)arg;		
		List<TreeItem> relevants = new Vector();
		
		// submit update messages
		List<List<TreeItem>> paths = new Vector();		
		for(TreeItem item : relevants) {
			List<TreeItem> path = item.getPath();
			if(path != null && path.size() > 0) {
				paths.add(path);
			}
		}
		for (List<TreeItem> path : paths) {
			System.out.println("Refreshing path: " + path);
			if(path.size() > 0) {
				// MODIFY reports the nodes on the path as changed, NEW reports a structure change
				// below the path's last item, and DELETION reports a full structure change from
				// the root.
				switch(updation.getType()) {
					case MODIFY:
						sendTreeNodesChanged(new TreeModelEvent(this, path.toArray()));
						break;
					case NEW:
						sendTreeStructureChanged(new TreeModelEvent(this, path.toArray()));
						break;
					case DELETION:
						// send complete refresh
						sendTreeStructureChanged(new TreeModelEvent(this, new Object[] {root}));
						break;
				}
			}
		}
		
		// refresh whole model if there were no paths
		if(paths.size() == 0) {
			// Listeners rebuild the whole tree from the root, querying every node again through
			// getChildren.
			sendTreeStructureChanged(new TreeModelEvent(this, new Object[] {root}));
		}		
	}
	
	public AnalyzeModel getAnalyzeModel() {
		return model;
	}
	
	public void updateAnalyzeModel() {
		// The model is fetched before the root is made because tree items read it when their
		// children are requested.
		model = owner.getControlInterface().getAnalyzeModel();
		this.root = new EntitiesTreeItem(this, null);
		sendTreeStructureChanged(new TreeModelEvent(this, new Object[] {root}));
		model.addObserver(this);
	}

	public Object getRoot() {
		return root;		
	}

	public Object getChild(Object parent, int index) {
		if (parent instanceof TreeItem) {
			TreeItem ti = (TreeItem)parent;		
			List<TreeItem> children = ti.getChildren();
			Object ret = null;
			// A null child list or an index at or past the end yields null, not an exception.
			if(children != null && index < children.size()) {
				ret = children.get(index);
			}
			return ret;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public int getChildCount(Object parent) {
		if (parent instanceof TreeItem) {
			TreeItem ti = (TreeItem)parent;
			List<TreeItem> children = ti.getChildren();
			int ret = 0;
			if(children != null) {
				ret = children.size();
			}
			return ret;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public boolean isLeaf(Object node) {
		// A null or empty child list makes a leaf. A non-TreeItem node throws here through
		// getChildCount.
		if(getChildCount(node) == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		// does nothing
	}

	public int getIndexOfChild(Object parent, Object child) {
		if (parent instanceof TreeItem) {
			TreeItem ti = (TreeItem)parent;
			List<TreeItem> children = ti.getChildren();
			int index = -1;
			if(children != null) {
				// indexOf uses equals, which TreeItem does not override, so only the very same
				// object matches; anything else gives -1.
				index = children.indexOf(child);
			}
			return index;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);	
	}
	
	/**
	 * Sends the given event as a treeNodesChanged-event to all listeners.
	 */
	protected void sendTreeNodesChanged(TreeModelEvent event) {
		for (TreeModelListener listener : listeners) {
			listener.treeNodesChanged(event);
		}
	}
	
	/**
	 * Sends the given event as a treeNodesInserted-event to all listeners.
	 */
	protected void sendTreeNodesInserted(TreeModelEvent event) {
		for (TreeModelListener listener : listeners) {
			listener.treeNodesInserted(event);
		}
	}
	
	/**
	 * Sends the given event as a treeNodesRemoved-event to all listeners.
	 */
	protected void sendTreeNodesRemoved(TreeModelEvent event) {
		for (TreeModelListener listener : listeners) {
			listener.treeNodesRemoved(event);
		}
	}
	
	/**
	 * Sends the given event as a treeStructureChanged-event to all listeners.
	 */
	protected void sendTreeStructureChanged(TreeModelEvent event) {
		for (TreeModelListener listener : listeners) {
			listener.treeStructureChanged(event);
		}
	}	
}
