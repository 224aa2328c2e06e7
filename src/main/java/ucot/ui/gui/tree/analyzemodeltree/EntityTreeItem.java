/*
 * Tree node for one entity, drawn with the entity icon; the shorter constructor passes expand as
 * true.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import javax.swing.Icon;

public class EntityTreeItem extends AbstractEntityTreeItem {
	
	public EntityTreeItem(String name, AnalyzeTreeModel model, TreeItem parent) {
		this(name, model, parent, true);
	}

	public EntityTreeItem(String name, AnalyzeTreeModel model, TreeItem parent, boolean expand) {
		super(name, model, parent);
		this.expand = expand;
	}

	public Icon getIcon() {
		return AnalyzeModelTree.entityIcon;
	}

}
