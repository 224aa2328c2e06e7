/*
 * Checked exception naming an entity and one of its methods; each constructor formats "No such
 * method 'm' in entity 'e'." and appends any extra message after a space. Inside package
 * ucot.model the simple name refers to this class rather than java.lang.NoSuchMethodException, so
 * code elsewhere must import it explicitly.
 */
package ucot.model;

public class NoSuchMethodException extends AnalyzeModelException {

	private static final long serialVersionUID = 733527374956747393L;

	String entityName;

	String methodName;

	private static String buildMessage(String entityName, String methodName) {
		return "No such method '" + methodName + "' in entity '" + entityName
				+ "'.";
	}

	/**
	 * Shared by all four constructors to store both names after the required super call.
	 */
	private void setInternals(String entityName, String methodName) {
		this.entityName = entityName;
		this.methodName = methodName;
	}

	public NoSuchMethodException(String entityName, String methodName) {
		super(buildMessage(entityName, methodName));
		setInternals(entityName, methodName);
	}

	public NoSuchMethodException(String entityName, String methodName,
			String message) {
		super(buildMessage(entityName, methodName) + " " + message);
		setInternals(entityName, methodName);
	}

	public NoSuchMethodException(String entityName, String methodName,
			Throwable cause) {
		super(buildMessage(entityName, methodName), cause);
		setInternals(entityName, methodName);
	}

	public NoSuchMethodException(String entityName, String methodName,
			String message, Throwable cause) {
		super(buildMessage(entityName, methodName) + " " + message, cause);
		setInternals(entityName, methodName);
	}

}
