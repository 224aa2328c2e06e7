/*
 * Checked exception carrying an entity name; like the other single-name exceptions it formats "No
 * such entity called 'name'." and appends any extra message after a space.
 */
package ucot.model;

public class NoSuchParentException extends AnalyzeModelException{

	private static final long serialVersionUID = 1419331743786346560L;
	
	String entityName;
	
	protected static String buildMessage(String entityName) {
		return "No such entity called '"+entityName+"'.";
	}
	
	public NoSuchParentException(String entityName) {
		super(buildMessage(entityName));
		// Each constructor stores the name only after super(...), since the superclass call must
		// come first.
		this.entityName = entityName;
	}

	public NoSuchParentException(String entityName, String message) {
		super(buildMessage(entityName)+" "+message);
		this.entityName = entityName;
	}

	public NoSuchParentException(String entityName, Throwable cause) {
		super(buildMessage(entityName), cause);
		this.entityName = entityName;
	}

	public NoSuchParentException(String entityName, String message, Throwable cause) {
		super(buildMessage(entityName)+" "+message, cause);
		this.entityName = entityName;
	}

}
