package ucot.exceptions;

/**
 * Base class for all Use Case exceptions.
 *
 */
public class UseCaseException extends Exception {

    private static final long serialVersionUID = 994398655500521030L;

    /**
     * Root of the use case exception hierarchy; catch this to handle every use case failure.
     */
    public UseCaseException() {
    	// empty
    }
    
    public UseCaseException(String s) {
    	super(s);
    }
}
