/*
 * Builds the entity nodes shown under the root from the model editor and recomputes them on each
 * getChildren call. An entity with methods, attributes or children is always listed. An entity
 * with none of these is listed only if no listed entity references it, which
 * isEntityInfluencingEntity decides.
 */
package ucot.ui.gui.tree.analyzemodeltree;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;

import ucot.model.ModelEditor;

public class EntitiesTreeItem extends TreeItem {

	public EntitiesTreeItem(AnalyzeTreeModel model, TreeItem parent) {
		super("Entities", model, parent);
	}

	public Icon getIcon() {
		return AnalyzeModelTree.entitiesIcon;
	}
	
	public List getChildren() {
		ModelEditor editor = getAnalyzeModel().getEditor();
		List<EntityTreeItem> children = new Vector();
		// get all entity names
		Set<String> entities = editor.getEntityNames();
		List<String> childEntities = new Vector();

		// get leaf entities (entities with no methods, attributes, children)
		List<String> leafEntities = new Vector();
		for (String entity : entities) {
			// An entity with no methods, attributes or children waits for the second pass. Any
			// other entity is listed at once.
			if (editor.getMethodNames(entity).size() == 0
					&& editor.getAttributeNames(entity).size() == 0
					&& editor.getChildren(entity).size() == 0) {
				leafEntities.add(entity);
			} else {
				childEntities.add(entity);
				children.add(new EntityTreeItem(entity, this.getTreeModel(), this));
			}
		}
		// add leaf entities which are not referenced by any other entity
		for (String leafEntity : leafEntities) {
			// check all other (child) entities
			boolean isLeafEntityReferenced = false;
			// Only first-group entities are checked because a leaf entity has nothing that could
			// reference another entity.
			for (String childEntity : childEntities) {
				if(isEntityInfluencingEntity(childEntity, leafEntity)) {
					isLeafEntityReferenced = true;
				}
			}
			// add unreferenced entities
			if(!isLeafEntityReferenced) {
				children.add(new EntityTreeItem(leafEntity, this.getTreeModel(), this));
			}
		}
		Collections.sort(children);
		// compareTo orders names descending, so sorting and then reversing gives ascending order.
		// For "b" and "a", the sort yields [b, a] and the reverse yields [a, b].
		Collections.reverse(children);
		return children;
	}
	
	/**
	 * Returns true at the first match: an entity that one of the source's methods influences, an
	 * attribute of the source with the target's name, or a child of the source with that name.
	 */
	private boolean isEntityInfluencingEntity(String sourceEntity,
			String targetEntity) {
		ModelEditor editor = getAnalyzeModel().getEditor();

		// check methods
		Set<String> methods = editor.getMethodNames(sourceEntity);
		for (String method : methods) {
			Set<String> influencedEntities = editor.getEntitiesInfluencedByMethod(sourceEntity, method);
			for (String influencedEntity : influencedEntities) {
				if(targetEntity.equals(influencedEntity)) {
					return true;
				}
			}
		}
		
		// check attributes
		Set<String> attributes = editor.getAttributeNames(sourceEntity);
		for (String attribute : attributes) {
			if(targetEntity.equals(attribute)) {
				return true;
			}
		}
		
		// check children
		Set<String> children = editor.getChildren(sourceEntity);
		for (String child : children) {
			if(targetEntity.equals(child)) {
				return true;
			}
		}
		
		return false;
	}

}
