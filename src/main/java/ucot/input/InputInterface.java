package ucot.input;

import java.net.URL;

import ucot.ModulePropertyInterface;

/**
 * This is the interface for all inputs.
 * 
 *
 */
public interface InputInterface extends ModulePropertyInterface {
    /**
     * Parses one file and return the use case.
     * 
     * @param url URL of the file
     * @return the collection of all use cases.
     */
    UseCaseCollection read(URL url) throws Exception;
    
    /**
     * Tests if current url (file) can be read by this input.
     * 
     * @param url URL of the file
     * @return true if file can be read by this input
     */
    boolean canRead(URL url);

    /**
     * Returns the name of the input.
     */
    String toString();
}
