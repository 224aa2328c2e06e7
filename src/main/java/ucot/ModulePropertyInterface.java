package ucot;

import java.io.IOException;
import java.util.Properties;

import ucot.exceptions.BadPropertyValueException;

/**
 * The settings contract for a module. getProperties exposes the current set, setProperties merges
 * new values into it, and applyProperties makes the class act on them. saveProperties and
 * loadProperties move the set to and from persistent storage. loadDefaultProperties supplies the
 * defaults that a load merges with.
 */
public interface ModulePropertyInterface {

    /**
     * Get the properties that are set.
     * 
     * @return Actual property settings.
     */
    public abstract Properties getProperties();

    /**
     * Merge the given properties with the current properties
     * 
     * @param properties
     *            Properties that should be merged in the internal
     *            properties.
     */
    public abstract void setProperties(Properties properties);

    /**
     * Apply the internal properties in the class. Can raise Exceptions
     * if something is not accepted.
     * 
     * @throws BadPropertyValueException
     *             if values are out of range or can't be transformed in
     *             to another values
     */
    public abstract void applyProperties() throws BadPropertyValueException;

    /**
     * Save the internal properties in the file or network.
     * 
     * @throws IOException
     *             If any error happens (eg: file not found, file is
     *             broken, network is down).
     */
    public abstract void saveProperties() throws IOException;

    /**
     * Loads the properties from the file or network and merges it with
     * the default properties.
     * 
     * @throws IOException
     *             If any error happens (eg: file not found, file is
     *             broken, network is down).
     */
    public abstract void loadProperties() throws IOException;

    /**
     * Returns the default properties of this module
     *
     * @return Default properties
     */
    public abstract Properties loadDefaultProperties();

}
