package ucot.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class provides static method related to the load and save of the properties file.
 */
public class PropertiesTools {

    /**
     * XML properties file
     */
    private static final File propertiesFile = new File("ucot.xml");

    /**
     * URL of the XML properties file
     */
    public static final URL propertiesURL = getPropertiesURL();

    /**
     * Gets the URL of the properties file
     * 
     * @return URL of the XML properties file.
     */
    private static URL getPropertiesURL() {
        try {
            // Relative to the working directory at class load time, so the file moves with the
            // directory the program is started from.
            return PropertiesTools.propertiesFile.toURL();
        } catch (final MalformedURLException e) {
            return null;
        }
    }

    /**
     * Merges two sets of properties.<br/>
     * The overriding properties will override the equally named properties of the virtual properties.
     * 
     * @param overridingProperties
     *            Overriding properties
     * @param virtualProperties
     *            Virtual properties
     * @return Merged properties
     */
    public static Properties merge(Properties overridingProperties, Properties virtualProperties) {
        // Null inputs count as empty sets, so merge never throws for a missing side and always
        // returns a fresh Properties.
        if (overridingProperties == null) overridingProperties = new Properties();
        if (virtualProperties == null) virtualProperties = new Properties();

        final Properties result = new Properties();

        // Inserting virtual properties first
        Enumeration<?> keys = virtualProperties.propertyNames();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            result.setProperty(key, virtualProperties.getProperty(key));
        }
        // Overriding or inserting overriding properties
        keys = overridingProperties.propertyNames();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            result.setProperty(key, overridingProperties.getProperty(key));
        }
        return result;
    }

    /**
     * Saves the properties with the given name in a XML file in the defined URL.<br/>
     * 
     * @param properties
     *            Properties to save on the file.
     * @param propertiesURL
     *            URL with the file name on which the properties will be saved.
     * @throws IOException
     */
    public static void saveProperties(Properties properties, final URL propertiesURL) throws IOException {
        try {
            FileOutputStream outputStream = null;
            Properties oldProperties = null;
            // Any failure reading the existing file, including a missing file on first save, is
            // ignored and the new properties are written alone.
            try {
                oldProperties = PropertiesTools.loadProperties(null, propertiesURL);
            } catch (final Exception e) {
            }
            // Existing keys not present in properties are kept; equal keys take the new value, so
            // saving never deletes a stored key.
            properties = PropertiesTools.merge(properties, oldProperties);
            try {
                // Truncates the file before writing; a failure in storeToXML leaves it partly
                // written or empty.
                outputStream = new FileOutputStream(propertiesURL.getFile());
                properties.storeToXML(outputStream, "");
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (final IOException e) {
            throw e;
        }
    }

    /**
     * Saves the properties in the XML properties file.
     * 
     * @param properties
     *            Properties to save on the file.
     * @see saveProperties(Properties,URL)
     * @throws IOException
     */
    public static void saveProperties(final Properties properties) throws IOException {
        PropertiesTools.saveProperties(properties, PropertiesTools.propertiesURL);
    }

    /**
     * Loads the file given in the specified URL and returns his properties.
     * 
     * @param propertiesKeys
     *            Enumeration of strings with the keys of the properties to gather. If null, all the properties are loaded.
     * @param propertiesURL
     *            URL of the properties file.
     * @return Properties loaded which correspond to the given properties keys.
     * @throws IOException
     */
    public static Properties loadProperties(final Enumeration propertiesKeys, final URL propertiesURL) throws IOException {
        FileInputStream inputStream = null;
        final Properties result = new Properties();
        final Properties loaded = new Properties();
        try {
            try {
                // Throws if the file is missing or unreadable; loadFromXML also throws on
                // malformed XML, and the stream is closed in either case.
                inputStream = new FileInputStream(propertiesURL.getFile());
                loaded.loadFromXML(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (final IOException e) {
            throw e;
        }

        // With null keys every loaded property is returned, including ones the caller did not ask
        // for.
        if (propertiesKeys == null) return loaded;

        while (propertiesKeys.hasMoreElements()) {
            final String key = (String) propertiesKeys.nextElement();
            // Requested keys missing from the file map to "" instead of being absent, so callers
            // cannot tell a missing key from an empty value.
            result.setProperty(key, loaded.getProperty(key) != null ? loaded.getProperty(key) : "");
        }

        return result;
    }

    /**
     * Loads the XML properties file.
     * 
     * @param propertiesKeys
     *            Enumeration of strings with the keys of the properties to gather. If null, all the properties are loaded.
     * @return Properties loaded which correspond to the given properties keys.
     * @see loadProperties(Enumeration,URL)
     * @throws IOException
     */
    public static Properties loadProperties(final Enumeration propertiesKeys) throws IOException {
        return PropertiesTools.loadProperties(propertiesKeys, PropertiesTools.propertiesURL);
    }
}
