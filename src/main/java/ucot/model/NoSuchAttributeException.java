/*
 * Checked exception naming an entity and an attribute; every constructor builds the message "No
 * such attribute 'a' in entity 'e'." and, when one is given, appends a space and the extra
 * message. Both names are kept in package-private fields for code in ucot.model.
 */
package ucot.model;

public class NoSuchAttributeException extends AnalyzeModelException {

	private static final long serialVersionUID = 8915129262644339201L;

	String entityName;

	String attributeName;

	private static String buildMessage(String entityName, String attributeName) {
		return "No such attribute '" + attributeName + "' in entity '"
				+ entityName + "'.";
	}

	/**
	 * Called after super(...) in each constructor, because Java requires the superclass call to
	 * come first.
	 */
	private void setInternals(String entityName, String attributeName) {
		this.entityName = entityName;
		this.attributeName = attributeName;
	}

	public NoSuchAttributeException(String entityName, String attributeName) {
		super(buildMessage(entityName, attributeName));
		setInternals(entityName, attributeName);
	}

	public NoSuchAttributeException(String entityName, String attributeName,
			String message) {
		super(buildMessage(entityName, attributeName) + " " + message);
		setInternals(entityName, attributeName);
	}

	public NoSuchAttributeException(String entityName, String attributeName,
			Throwable cause) {
		super(buildMessage(entityName, attributeName), cause);
		setInternals(entityName, attributeName);
	}

	public NoSuchAttributeException(String entityName, String attributeName,
			String message, Throwable cause) {
		super(buildMessage(entityName, attributeName) + " " + message, cause);
		setInternals(entityName, attributeName);
	}

}
