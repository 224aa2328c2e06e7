/*
 * Tree node for one method of an entity. Its children are the entities that method influences,
 * read from the model editor on each call.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;

public class MethodTreeItem extends TreeItem {
	
	String entity;

	public MethodTreeItem(String entity, String method, AnalyzeTreeModel model, TreeItem parent) {
		super(method, model, parent);
		this.entity = entity;
	}
	
	public List getChildren() {
		List<TreeItem> items = new Vector();
		// The owning entity, together with this node's name (the method name), selects which
		// entities are listed.
		Set<String> relatedEntities = getAnalyzeModel().getEditor().getEntitiesInfluencedByMethod(this.entity, this.getName());
		for (String entity : relatedEntities) {
			TreeItem item = new EntityTreeItem(entity, getTreeModel(), this, true);
			items.add(item);
		}
		return items;
	}

	public Icon getIcon() {
		return AnalyzeModelTree.methodIcon;
	}
}
