/*
 * Finds plugins when constructed: each subdirectory of the "plugins" directory under the core's
 * root directory that holds a plugin.properties file with both a name and a class entry has that
 * class loaded by its own PluginClassLoader rooted at the subdirectory. Loaded classes are kept in
 * a map to their subdirectory name, which getClasses, getClasses(Class) and getDirNameForPlugin
 * then read. A problem with a single subdirectory is logged and that subdirectory is skipped,
 * leaving the others to load.
 */
package ucot.core;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import ucot.Messages;

/**
 * Searches the "plugins" directory below the root directory for plugin
 * directories and loads their main classes.
 * 
 * The name of a plugin directory is arbitary. Inside of it there exists a
 * file named "plugin.properties" holding the plugin name and main class.
 */
public class PluginLoader {

    private static final String DEFAULT_PLUGIN_DIR_NAME = "plugins";
    private static final String DEFAULT_PLUGIN_PROPERTIES_FILE = "plugin.properties";
    /**
     * Set even when the directory does not exist, so getPluginDir still returns the expected path.
     */
    File pluginMainDir;

  public File getPluginDir() {
    return pluginMainDir;
  }

  Logger logger = Logger.getLogger("ucot.core");
    /**
     * Maps each loaded plugin class to the name of the subdirectory it came from. It stays empty
     * if the plugins directory is missing or is not a directory.
     */
    Map < Class, String > pluginClasses = new HashMap < Class, String > ();

    /**
     * These constants are message keys passed to Messages.getFormatedMessage, not the log text
     * itself.
     */
    private static final String PLUGIN_DIR_NOT_EXIST_LOGMESSAGE = "PluginLoader.PLUGIN_DIR_NOT_EXIST_LOGMESSAGE";
    private static final String PLUGIN_DIR_IS_NOT_DIR_LOGMESSAGE = "PluginLoader.PLUGIN_DIR_IS_NOT_DIR_LOGMESSAGE";
    private static final String LOADER_CHECKING_DIR_LOGMESSAGE = "PluginLoader.LOADER_CHECKING_DIR_LOGMESSAGE";
    private static final String FOUND_MAIN_DIR_LOGMESSAGE = "PluginLoader.FOUND_MAIN_DIR_LOGMESSAGE";
    private static final String NO_PLUGIN_PROPERTIES_FOUND_LOGMESSAGE = "PluginLoader.NO_PLUGIN_PROPERTIES_FOUND_LOGMESSAGE";
    private static final String ERROR_READING_FILE_LOGMESSAGE = "PluginLoader.ERROR_READING_FILE_LOGMESSAGE";
    private static final String PLUGIN_CLASS_NOT_DEFINED_LOGMESSAGE = "PluginLoader.PLUGIN_CLASS_NOT_DEFINED_LOGMESSAGE";
    private static final String PLUGIN_NAME_NOT_DEFINED_LOGMESSAGE = "PluginLoader.PLUGIN_NAME_NOT_DEFINED_LOGMESSAGE";
    private static final String LOADING_PLUGIN_LOGMESSAGE = "PluginLoader.LOADING_PLUGIN_LOGMESSAGE";
    private static final String PLUGIN_CLASS_NOT_FOUND_LOGMESSAGE = "PluginLoader.PLUGIN_CLASS_NOT_FOUND_LOGMESSAGE";
    private static final String LOADED_PLUGIN_LOGMESSAGE = "PluginLoader.LOADED_PLUGIN_LOGMESSAGE";
    private static final String CLASS_PROPERTY_KEY = "class";
    private static final String NAME_PROPERTY_KEY = "name";

    public PluginLoader(Core core) {
        pluginMainDir = new File(core.getRootDir(), DEFAULT_PLUGIN_DIR_NAME);

        // Returning here leaves pluginClasses empty, so every getter reports no plugins.
        if (!pluginMainDir.exists()) {
            logger.severe(Messages.getFormatedMessage(PLUGIN_DIR_NOT_EXIST_LOGMESSAGE ,pluginMainDir.getAbsolutePath()));
            return;
        }
        if (!pluginMainDir.isDirectory()) {
            logger.severe(Messages.getFormatedMessage(PLUGIN_DIR_IS_NOT_DIR_LOGMESSAGE, pluginMainDir.getAbsolutePath()));
            return;
        }

        logger.info("Plugin loader initalized.");

        // Only subdirectories are plugin candidates; plain files in the plugins directory are
        // ignored.
        File[] pluginDirs = pluginMainDir.listFiles(new FileFilter () {
          public boolean accept(File pathname) {
            return pathname.isDirectory();
          }
        });

        // listFiles returns null on an I/O error, and in that case nothing is loaded.
        if (pluginDirs != null) {
            logger.finer(Messages.getFormatedMessage(FOUND_MAIN_DIR_LOGMESSAGE, pluginMainDir.getAbsolutePath()));
            
            for(File pluginDir : pluginDirs) {
                logger.finer(Messages.getFormatedMessage(LOADER_CHECKING_DIR_LOGMESSAGE, pluginDir));

                File pluginPropertiesFile = new File(pluginDir, DEFAULT_PLUGIN_PROPERTIES_FILE);
                if(pluginPropertiesFile.exists()) {
                    Properties pluginProperties = new Properties();
                    try {
                      InputStream in = new FileInputStream(pluginPropertiesFile);
                      try {
                        pluginProperties.load(in);
                      } finally {
                        in.close();
                      }
                    }
                    catch (IOException e) {
                        // A read failure is only logged. The properties stay empty or partial, so
                        // a missing name or class below skips the plugin with warnings.
                        logger.severe(Messages.getFormatedMessage(ERROR_READING_FILE_LOGMESSAGE, pluginPropertiesFile.getAbsolutePath()));
                    }
                    String name = pluginProperties.getProperty(NAME_PROPERTY_KEY);
                    String className = pluginProperties.getProperty(CLASS_PROPERTY_KEY);

                    // Each missing key is reported separately before the combined check decides
                    // whether to load.
                    if (className == null)  {
                        logger.warning(Messages.getFormatedMessage(PLUGIN_CLASS_NOT_DEFINED_LOGMESSAGE, pluginDir));
                    }
                    if(name == null) {
                        logger.warning(Messages.getFormatedMessage(PLUGIN_NAME_NOT_DEFINED_LOGMESSAGE, pluginDir));
                    }

                    if( className != null && name != null) {
                        logger.fine(Messages.getFormatedMessage(LOADING_PLUGIN_LOGMESSAGE, pluginDir, name, className));
                        // A separate loader per plugin, rooted at that plugin's directory, so the
                        // classes it defines come from that directory's files.
                        PluginClassLoader loader = new PluginClassLoader(pluginDir);
                        try {
                            // findClass is called directly rather than loadClass, so the main
                            // class is defined from the plugin's own .class file without first
                            // asking the parent loader.
                            Class klass = loader.findClass(className);
                            // Keyed by Class, and each loader defines its own Class object, so two
                            // plugin directories naming the same class still produce two entries.
                            pluginClasses.put(klass, pluginDir.getName());
                            logger.fine(Messages.getFormatedMessage(LOADED_PLUGIN_LOGMESSAGE, pluginDir, name, className));
                        } catch (ClassNotFoundException e) {
                            logger.severe(Messages.getFormatedMessage(PLUGIN_CLASS_NOT_FOUND_LOGMESSAGE, pluginDir, name, className));
                            // Ignore CNFE
                        }
                    }
                }
                else {
                    logger.warning(Messages.getFormatedMessage(NO_PLUGIN_PROPERTIES_FOUND_LOGMESSAGE, pluginDir));
                }
            }
        }

    }

    /**
     * Gets all loaded classes ignoring the type.
     */
    public Collection<Class> getClasses() {
        // A copy of the key set, so callers may change the returned collection without touching
        // pluginClasses; getClasses(Class) relies on this when it removes entries.
        Vector <Class> ret = new Vector < Class >(pluginClasses.size());
        ret.addAll(pluginClasses.keySet());
        return ret;
    }

    /**
     * Gets the loaded classes of a desired type.
     *
     * @param reqApi Type of the requested classes
     * @return collection containing the matching classes
     */
    public Collection<Class> getClasses(Class reqApi) {
        Collection < Class > ret = getClasses();
        Iterator < Class > iterator = ret.iterator();

        while (iterator.hasNext()) {
            Class klass = iterator.next();
            try {
                boolean foundInterface = false;
                // A class that lists reqApi among its directly declared interfaces is kept at
                // once.
                for (Class interfase :  klass.getInterfaces() ) {
                  if (interfase.equals(reqApi)) {
                    foundInterface = true;
                    break;
                  }
                }
                // Otherwise asSubclass throws ClassCastException unless reqApi is a superclass or
                // an inherited interface, and the class is then removed from the copy. For
                // example, a class implementing only an interface that extends reqApi passes this
                // check.
                if(!foundInterface)
                  klass = klass.asSubclass(reqApi);
            } catch (ClassCastException e) {
                iterator.remove();
            }

        }
        return ret;
    }

    public String getDirNameForPlugin(Class klass) {
        // Returns null for a class that this loader did not load.
        return pluginClasses.get(klass);
    }


}
