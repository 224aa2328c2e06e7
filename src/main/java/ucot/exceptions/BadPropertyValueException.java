package ucot.exceptions;

/**
 * This exception is thrown by a module if a property has a bad value.
 *
 */
public class BadPropertyValueException extends Exception {

    private static final long serialVersionUID = -2418630707378890457L;

    /**
     * Creates the exception with no detail message.
     */
    public BadPropertyValueException() {
    	
    }
    
    public BadPropertyValueException(String message) {
    	super(message);
    }
}
