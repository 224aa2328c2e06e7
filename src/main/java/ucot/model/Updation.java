/*
 * Serializable record of one model change: an UpdationType for what happened, an UpdationDataType
 * for the kind of element concerned, and string references naming the elements. Fields a
 * constructor does not set keep their defaults, the EMPTY data type and an empty references array.
 */
package ucot.model;

import java.io.Serializable;

public class Updation implements Serializable {

	public static final long serialVersionUID = 121289714289124L;

	public enum UpdationType {
		NOP, MODIFY, NEW, DELETION, CLEAR, READY, MODIFICATION_STARTED
	}

	public enum UpdationDataType {
		ENTITY, METHOD, ATTRIBUTE, ATTRIBUTE_TO_CARDINALITY, ATTRIBUTE_FROM_CARDINALITY, METHOD_INFLUENCE, ENTITY_PARENT, ENTITY_TYPE, EMPTY,
	}

	UpdationType type;

	UpdationDataType dataType = UpdationDataType.EMPTY;

	String[] references = new String[] {};

	public Updation() {
		this(UpdationType.NOP, UpdationDataType.EMPTY);
	}

	public Updation(UpdationType type, UpdationDataType dataType) {
		this.type = type;
		this.dataType = dataType;
	}

	/**
	 * The varargs array is stored as is and getReferences returns that same array, so later
	 * changes by either side are visible to both.
	 */
	public Updation(UpdationType type, UpdationDataType dataType, String... references) {
		this.type = type;
		this.dataType = dataType;
		this.references = references;
	}

	public Updation(UpdationType type) {
		this.type = type;
	}

	public UpdationDataType getDataType() {
		return dataType;
	}

	public String[] getReferences() {
		return references;
	}

	public UpdationType getType() {
		return type;
	}

}
