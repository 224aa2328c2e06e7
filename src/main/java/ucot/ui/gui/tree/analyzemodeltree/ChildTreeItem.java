/*
 * Tree node for a child entity, drawn with the child icon; all other behaviour is inherited.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import javax.swing.Icon;

public class ChildTreeItem extends AbstractEntityTreeItem {

	public ChildTreeItem(String name, AnalyzeTreeModel model, TreeItem parent) {
		super(name, model, parent);
	}
	
	public Icon getIcon() {
		return AnalyzeModelTree.childIcon;
	}

}
