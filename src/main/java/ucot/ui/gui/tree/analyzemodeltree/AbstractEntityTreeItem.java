/*
 * Builds the subtree under an entity node from the model editor, querying it afresh on every
 * getChildren call. Children come first, then attributes, then methods, and each group is sorted
 * and then reversed. Each helper creates a new tree item per name reported by the editor, with
 * this item as parent. Subclasses decide the icon and may turn expansion off through the expand
 * flag.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;

public abstract class AbstractEntityTreeItem extends TreeItem {
    /**
     * When false, the node reports no children even if the entity has members; subclasses can set
     * it to stop expansion.
     */
    protected boolean expand = true;

    public AbstractEntityTreeItem(String name, AnalyzeTreeModel model, TreeItem parent) {
        super(name, model, parent);
    }

    @Override
    public List<TreeItem> getChildren() {
        // An entity missing from the editor, for example one just removed, also yields an empty
        // list instead of querying members of an unknown name.
        if (!expand || !getAnalyzeModel().getEditor().containsEntity(getName())) {
            return new Vector<>();
        }
        List<TreeItem> items = new Vector<>();
        items.addAll(getChildTreeItems());
        items.addAll(getAttributeTreeItems());
        items.addAll(getMethodTreeItems());
        return items;
    }
    
    /**
     * Each MethodTreeItem gets the owning entity's name as well as the method name.
     */
    protected List<MethodTreeItem> getMethodTreeItems() {
        List<MethodTreeItem> items = new Vector<MethodTreeItem>();
        
        Set<String> methods = getAnalyzeModel().getEditor().getMethodNames(getName());
        for (String method : methods) {
            MethodTreeItem methodItem = new MethodTreeItem(getName(), method, getTreeModel(), this);
            items.add(methodItem);
        }
        // Sorting and then reversing gives descending order under the items' compareTo,
        // independent of the set's iteration order.
        Collections.sort(items);
        Collections.reverse(items);
        return items;
    }
    
    protected List<AttributeTreeItem> getAttributeTreeItems() {
        List<AttributeTreeItem> items = new Vector<AttributeTreeItem>();
        
        Set<String> attributes = getAnalyzeModel().getEditor().getAttributeNames(getName());
        for (String attribute : attributes) {
            items.add(new AttributeTreeItem(attribute, getTreeModel(), this));
        }
        Collections.sort(items);
        Collections.reverse(items);
        return items;
    }
    
    protected List<ChildTreeItem> getChildTreeItems() {
        List<ChildTreeItem> items = new Vector<ChildTreeItem>();
        
        Set<String> children = getAnalyzeModel().getEditor().getChildren(getName());
        for (String child : children) {
            items.add(new ChildTreeItem(child, getTreeModel(), this));
        }
        Collections.sort(items);
        Collections.reverse(items);
        return items;
    }

    /**
     * Redeclared abstract so each concrete entity node must supply the icon that the tree's cell
     * renderer draws.
     */
    @Override
    public abstract Icon getIcon();
}
