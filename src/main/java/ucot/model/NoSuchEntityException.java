/*
 * Checked exception carrying the name of an entity; each constructor formats "No such entity
 * called 'name'." and, when a message is passed, adds it after a single space, e.g. "No such
 * entity called 'Foo'. extra".
 */
package ucot.model;

public class NoSuchEntityException extends AnalyzeModelException {

	private static final long serialVersionUID = 3810508935149009434L;
	
	String entityName;
	
	protected static String buildMessage(String entityName) {
		return "No such entity called '"+entityName+"'.";
	}
	
	public NoSuchEntityException(String entityName) {
		super(buildMessage(entityName));
		// The name is kept package-private so ucot.model code can read it from a caught exception.
		this.entityName = entityName;
	}

	public NoSuchEntityException(String entityName, String message) {
		super(buildMessage(entityName)+" "+message);
		this.entityName = entityName;
	}

	public NoSuchEntityException(String entityName, Throwable cause) {
		super(buildMessage(entityName), cause);
		this.entityName = entityName;
	}

	public NoSuchEntityException(String entityName, String message, Throwable cause) {
		super(buildMessage(entityName)+" "+message, cause);
		this.entityName = entityName;
	}

}
