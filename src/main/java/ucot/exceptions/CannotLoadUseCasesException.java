package ucot.exceptions;

/**
 * This exception is thrown if the use cases can not be loaded.
 *
 */
public class CannotLoadUseCasesException extends UseCaseException {

    private static final long serialVersionUID = 8870077222554560312L;

    /**
     * Creates the exception with no detail message; used when no source files can be named.
     */
    public CannotLoadUseCasesException() {
    	// empty
    }
    
    public CannotLoadUseCasesException(String message) {
    	super(message);
    }
}
