/*
 * A named entity with attributes, methods and two-way parent and child links. Deletion only sets
 * the deleted flag; getters then prune deleted entities lazily before returning. Links stay
 * symmetric because each add or remove calls its counterpart only when its own set changed, which
 * also ends the mutual recursion. getParents, getChildren, getAttributes and getMethods return
 * fresh copies.
 */
package ucot.model.object;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ucot.utils.StringTools;

public class Entity implements Serializable {

	public static final long serialVersionUID = 2368572046870269076L;

	/**
	 * Keys come from StringTools.capitalize in addAttribute(String, Attribute); updateAttributes
	 * rekeys entries by each attribute's getName().
	 */
	private Map<String, Attribute> attributes = new HashMap<String, Attribute>();

	private Map<String, Method> methods = new HashMap<String, Method>();

	private Set<Entity> childEntities = new HashSet<Entity>();

	private Set<Entity> parentEntities = new HashSet<Entity>();

	private String name;

	private String type;

	// set when the entity is removed from the model; other objects still
	// holding a reference drop it the next time they are read
	boolean deleted = false;

	public Entity(String name) {
		setName(name);
	}

	protected void setName(String name) {
		this.name = StringTools.capitalize(name);
	}

	/**
	 * Builds a new map rather than removing in place, keeping only attributes whose getEntity() is
	 * not deleted, keyed by getName().
	 */
	private void updateAttributes() {
		Map<String, Attribute> newAttributesMap = new HashMap<String, Attribute>();
		for (Iterator<Map.Entry<String, Attribute>> it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Attribute> entry = it.next();
			if (entry.getValue().getEntity().deleted == false)
				newAttributesMap.put(entry.getValue().getName(), entry.getValue());
		}
		this.attributes = newAttributesMap;
	}

	public void addAttribute(String name, Attribute attribute) {
		attributes.put(StringTools.capitalize(name), attribute);
	}

	public Attribute getAttribute(String name) {
		updateAttributes();
		return attributes.get(StringTools.capitalize(name));
	}

	public Set<Attribute> getAttributes() {
		updateAttributes();
		Set<Attribute> ret = new HashSet<Attribute>();
		ret.addAll(attributes.values());
		return ret;
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public void removeAttribute(Attribute toBeRemoved) {
		for (Iterator<Map.Entry<String, Attribute>> it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Attribute> entry = it.next();
			Attribute attribute = entry.getValue();
			if (attribute.equals(toBeRemoved)) {
				it.remove();
			}
		}
	}

	public void addAttribute(Attribute attribute) {
		// Keys this attribute by the name of the entity it refers to, not by an attribute name.
		attributes.put(attribute.getEntity().getName(), attribute);
	}

	public String getName() {
		return name;
	}

	/**
	 * Drops deleted entities from the given set and unlinks them in both directions. it.remove()
	 * runs first, so when the deleted entity calls back into this entity's removeParent or
	 * removeChild, the set no longer holds it and is not changed mid-iteration.
	 */
	private void checkEntityCollection(Collection<Entity> col) {
		for (Iterator<Entity> it = col.iterator(); it.hasNext();) {
			Entity entity = it.next();
			if (entity.deleted == true) {
				it.remove();
				entity.removeChild(this);
				entity.removeParent(this);
			}
		}
	}

	public Set<Entity> getParents() {
		checkEntityCollection(parentEntities);
		Set<Entity> ret = new HashSet<Entity>();
		ret.addAll(parentEntities);
		return ret;
	}

	public Set<Entity> getChildren() {
		checkEntityCollection(childEntities);
		Set<Entity> ret = new HashSet<Entity>();
		ret.addAll(childEntities);
		return ret;
	}

	public void addParent(Entity entity) {
		// null pointer
		if (entity == null) {
			return;
		}
		// no recursion
		if (this == entity) {
			return;
		}
		// do not allow deleted entities to get in
		if (entity.deleted) {
			return;
		}
		// keep the inverse relationship
		if (parentEntities.add(entity)) {
			entity.addChild(this);
		}
	}

	public void addChild(Entity entity) {
		// null pointer
		if (entity == null) {
			return;
		}
		// no recursion
		if (this == entity) {
			return;
		}
		// do not allow deleted entities to get in
		if (entity.deleted) {
			return;
		}
		// keep the inverse relationship
		if (childEntities.add(entity)) {
			entity.addParent(this);
		}
	}

	public void removeParent(Entity entity) {
		if (entity == null) {
			return;
		}
		if (parentEntities.remove(entity)) {
			entity.removeChild(this);
		}
	}

	public void removeChild(Entity entity) {
		if (entity == null) {
			return;
		}
		if (childEntities.remove(entity)) {
			entity.removeParent(this);
		}
	}

	public Method getMethod(String methodName) {
		// Lookup ignores case because keys are lowercase; a null name throws NullPointerException.
		return methods.get(methodName.toLowerCase());
	}

	public void addMethod(String methodName) {
		// An existing method is kept, so adding "Save" when "save" exists leaves the old Method
		// and its influences in place.
		Method method = methods.get(methodName.toLowerCase());
		if (method == null) {
			method = new Method(methodName);
			methods.put(method.getName(), method);
		}
	}

	public void addMethod(Method method) {
		methods.put(method.getName(), method);
	}

	public void removeMethod(String methodName) {
		methods.remove(methodName);
	}

	public Set<String> getMethodNames() {
		// Returns the live key set of the method map, so changes through it affect this entity.
		return methods.keySet();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Set<Method> getMethods() {
		Set<Method> ret = new HashSet<Method>();
		ret.addAll(methods.values());
		return ret;
	}

}
