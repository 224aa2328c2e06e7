package ucot.model.object;

import java.io.Serializable;

/**
 * An attribute of an entity: a reference to another entity, with the cardinalities of both ends.
 */
public class Attribute implements Serializable {

	/**
	 * Serialized models are read back against this value, so changing it makes earlier saved
	 * models unreadable.
	 */
	public static final long serialVersionUID = 5830475216609283745L;

	private Entity entity;

	/**
	 * A new attribute is one-to-one until a cardinality is set.
	 */
	String fromCardinal = "1";

	String toCardinal = "1";

	public Attribute(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * The attribute is named after the entity it refers to.
	 */
	public String getName() {
		// Throws NullPointerException when no entity is set.
		return entity.getName();
	}

}
