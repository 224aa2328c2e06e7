/*
 * A named method of an entity, stored lowercase, with the set of entities it influences; deleted
 * entities are pruned from that set whenever getInfluenced is called, and the caller gets a copy.
 */
package ucot.model.object;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Method implements Serializable {

	public static final long serialVersionUID = 4346347435879039046L;

	private String name;

	private Set<Entity> influenced = new HashSet<Entity>();

	public Method(String name) {
		setName(name);
	}

	protected void setName(String name) {
		// Lowercasing makes "Save" and "save" the same method; a null name throws
		// NullPointerException.
		this.name = name.toLowerCase();
	}

	public Set<Entity> getInfluenced() {
		// remove influenced which are deleted
		for (Iterator<Entity> it = influenced.iterator(); it.hasNext();) {
			Entity entity = it.next();
			if (entity.deleted)
				it.remove();
		}
		Set<Entity> ret = new HashSet<Entity>();
		ret.addAll(influenced);
		return ret;
	}

	public void addInfluence(Entity entity) {
		influenced.add(entity);
	}

	public void removeInfluence(Entity entity) {
		influenced.remove(entity);
	}

	public String getName() {
		return name;
	}

}
