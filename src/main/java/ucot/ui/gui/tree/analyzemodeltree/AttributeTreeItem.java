/*
 * Tree node for an attribute, drawn with the attribute icon; all other behaviour comes from
 * AbstractEntityTreeItem.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import javax.swing.Icon;

public class AttributeTreeItem extends AbstractEntityTreeItem {

	public AttributeTreeItem(String name, AnalyzeTreeModel model, TreeItem parent) {
		super(name, model, parent);
	}
	
	public Icon getIcon() {
		return AnalyzeModelTree.attributeIcon;
	}

}
