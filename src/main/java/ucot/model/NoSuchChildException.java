/*
 * Checked exception carrying an entity name; its message reads "No such entity called 'name'."
 * with any extra message appended after a space, and buildMessage is protected so subclasses can
 * reuse it.
 */
package ucot.model;

public class NoSuchChildException extends AnalyzeModelException {

	private static final long serialVersionUID = 1419331743786346560L;
	
	String entityName;
	
	protected static String buildMessage(String entityName) {
		return "No such entity called '"+entityName+"'.";
	}
	
	public NoSuchChildException(String entityName) {
		super(buildMessage(entityName));
		// Stored in a package-private field, readable by code in ucot.model.
		this.entityName = entityName;
	}

	public NoSuchChildException(String entityName, String message) {
		super(buildMessage(entityName)+" "+message);
		this.entityName = entityName;
	}

	public NoSuchChildException(String entityName, Throwable cause) {
		super(buildMessage(entityName), cause);
		this.entityName = entityName;
	}

	public NoSuchChildException(String entityName, String message, Throwable cause) {
		super(buildMessage(entityName)+" "+message, cause);
		this.entityName = entityName;
	}

}
