/*
 * Observable analysis model holding entities by name and owning one ObjectAnalyzeModelEditor built
 * around this model. Removing an entity marks it deleted, so Entity and Method objects still
 * referencing it prune it on their next read.
 */
package ucot.model.object;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import ucot.model.AnalyzeModel;
import ucot.model.ModelEditor;
import ucot.utils.StringTools;

public class ObjectAnalyzeModel extends Observable implements AnalyzeModel, Serializable {

	public static final long serialVersionUID = 8923590437239046L;

	private ObjectAnalyzeModelEditor editor;

	private Map<String, Entity> entities = new HashMap<String, Entity>();

	public ObjectAnalyzeModel() {
		super();
		editor = new ObjectAnalyzeModelEditor(this);
	}

	public Entity getEntity(String name) {
		return entities.get(StringTools.capitalize(name));
	}

	public void removeEntity(String name) {
		Entity entity = entities.remove(name);
		if (entity != null)
			entity.deleted = true;
	}

	public void removeEntity(Entity removeEntity) {
		// values().remove drops one mapping per call, so the loop clears every name mapped to this
		// entity.
		while (entities.values().remove(removeEntity)) {
			removeEntity.deleted = true;
		}
	}

	public Set<String> getEntityNames() {
		return entities.keySet();
	}

	public void addEntity(Entity entity) {
		entity.deleted = false;
		// A different entity replaced under the same name is marked deleted, so references to it
		// get pruned.
		Entity previous = entities.put(entity.getName(), entity);
		if (previous != null && !previous.equals(entity))
			previous.deleted = true;
	}

	public void clear() {
		entities.clear();
	}

	public ModelEditor getEditor() {
		return editor;
	}

	protected synchronized void setChanged() {
		super.setChanged();
	}

}
