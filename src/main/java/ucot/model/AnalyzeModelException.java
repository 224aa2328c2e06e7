/*
 * Checked base exception for model operations; all four constructors pass message and cause
 * unchanged to Exception, and the NoSuch exceptions extend it.
 */
package ucot.model;

public class AnalyzeModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public AnalyzeModelException() {
		super();
	}

	public AnalyzeModelException(String message) {
		super(message);
	}

	public AnalyzeModelException(String message, Throwable cause) {
		super(message, cause);
	}

	public AnalyzeModelException(Throwable cause) {
		super(cause);
	}

}
