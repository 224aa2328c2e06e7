/*
 * Class loader that reads class bytes straight from files below one plugin directory and defines
 * classes from them. findClass hands a binary class name to loadClassData, which maps it to a
 * relative .class path and reads that file into a byte array; defineClass then turns the bytes
 * into a Class.
 */
package ucot.core;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginClassLoader extends java.lang.ClassLoader {

    File pluginDir;

    public PluginClassLoader(File dir) {
        pluginDir = dir;
    }

    protected Class < ? > findClass(String name) throws ClassNotFoundException {
        byte [] b = loadClassData(name);
        return defineClass(name, b, 0, b.length);
    }

    private FileFilter jarFilter = new FileFilter() {
      public boolean accept(File pathname) {
        if(pathname.isFile() && pathname.getAbsolutePath().endsWith("jar")) {
          return true;
        }
        return false;
      }
    };

    protected byte [] loadClassData(String name) throws ClassNotFoundException {
        // For example, "a.b.Main" becomes "a/b/Main.class" where the separator is '/', and is
        // resolved against pluginDir.
        String fileName = name.replace('.', File.separatorChar)+".class";

        // Look for the class file below the plugin directory.
        File classFile = new File( pluginDir, fileName);
        if (classFile.exists()) {
            // The file length is a long but the array size is an int, hence the cast after this
            // check.
            assert(classFile.length() < Integer.MAX_VALUE) ;
            byte[] data = new byte[(int)classFile.length()];
            try {
                InputStream in = new FileInputStream(classFile);
                try {
                    in.read(data);
                } finally {
                    in.close();
                }
                return data;
            } catch (IOException e) {
               e.printStackTrace();
               throw new ClassNotFoundException("Could not found class :" + name, e);
            }
        }
        // A class file that does not exist raises ClassNotFoundException with no message.
        throw new ClassNotFoundException();
    }
}
