package ucot;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import ucot.exceptions.BadPropertyValueException;
import ucot.utils.PropertiesTools;

/**
 * Field initializers run during construction, before any subclass constructor body, so an override
 * of loadDefaultProperties runs before the subclass's own fields are set.
 */
public abstract class ModuleProperties implements ModulePropertyInterface{
    // Location of the property file and the current module properties
    protected URL propertiesURL = getPropertiesURL();
    protected Properties properties = loadDefaultProperties();

    /**
     *  This method should create the URL with the persistence of the properties.
     *  The default implementation does it according to the class name. For example,
     *  if the name of this class is <code>DummyModule</code> the propertyfile is
     *  <code>DummyModule.xml</code>. This file is loaded from the
     *  current directory.
     * @return URL of the property file, or null if it could not be formed
     */
    private URL getPropertiesURL() {
        // Class.toString() gives "class ucot.DummyModule"; cutting after the last dot gives
        // "DummyModule", and then "DummyModule.xml".
        String filename = getClass().toString();
        filename = filename.substring(filename.lastIndexOf('.') + 1);
        filename = filename + ".xml";
        File propertiesFile = new File(filename);
        try {
            // Creates an empty file in the working directory if none exists; an existing file is
            // left untouched.
            propertiesFile.createNewFile();
        } catch (IOException e) {
            // Ignored; the URL is built even if the file could not be created.
        }
        try {
            return propertiesFile.toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public synchronized Properties getProperties() {
        return properties;
    }

    public synchronized void setProperties(Properties properties) {
        this.properties = PropertiesTools.merge(properties, this.properties);
    }

    public synchronized void applyProperties()
            throws BadPropertyValueException {

    }

    public synchronized void saveProperties() throws IOException {
        PropertiesTools.saveProperties(properties, propertiesURL);

    }

    public synchronized void loadProperties() throws IOException {
        // A fresh default set is built here only for its property names.
        properties = PropertiesTools.merge(PropertiesTools.loadProperties(
                loadDefaultProperties().propertyNames(), propertiesURL),
                properties);
    }

    public Properties loadDefaultProperties() {
        return new Properties();
    }
}
