package ucot.utils;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Provides a customized FileFilter object. This FileFilter accepts the user given list of extensions. Accepts also directory. 
 */
public class CustomFileFilter extends FileFilter {

    private String description;

    private Vector<String> extensions = new Vector<String>();

    /**
     * Constructor. Creates a new CustomFileFilter with a description and extensions.
     * 
     * @param description
     *            Description of the acceptable extensions.
     * @param acceptableExtensions
     *            Acceptable extensions to filter.
     */
    public CustomFileFilter(final String description, final String[] acceptableExtensions) {
        this.description = description;
        this.parseExtensions(acceptableExtensions);
    }

    /**
     * Parse the acceptable extensions to be filtered and add the extension to the Vector which contains them.
     * 
     * @param extensions
     *            Acceptable extensions to be added to extensions Vector.
     */
    private void parseExtensions(final String[] extensions) {
        // Order and duplicates are kept as given; a null array throws NullPointerException.
        for (int i = 0; i < extensions.length; i++) {
            this.extensions.add(extensions[i]);
        }
    }

    /**
     * Whether or not the file should be accepted.
     * 
     * @return true if the file is acceptable, false otherwise
     */
    @Override
    public boolean accept(final File f) {
        // Directories are always accepted so the chooser can still navigate into them.
        if (f.isDirectory()) {
            return true;
        }

        final String file = f.getName();
        // Without a dot the index is clamped to 0, so the whole lowercased name becomes the
        // "extension" and only matches if it starts with a dot. "Report.XML" yields ".xml";
        // extensions are not lowercased, so an uppercase entry in the list never matches.
        final String extension = file.substring(Math.max(file.lastIndexOf("."), 0)).toLowerCase();

        // Entries are stored without the leading dot, e.g. "xml", and compared as ".xml".
        for (final String ext : this.extensions)
            if (extension.equals("." + ext)) {
                return true;
            }

        return false;
    }

    /**
     * The description of this filter. For example: "XML Files".
     * 
     * @return The description containing all the accepted extensions.
     */
    @Override
    public String getDescription() {
        String filters = " (";
        for (final String extension : this.extensions)
            filters += "*." + extension + ",";
        // Drops the trailing comma: {"xml","txt"} gives " (*.xml,*.txt)". With no extensions it
        // drops the space before "(", giving "description)".
        filters = filters.substring(0, filters.length() - 1) + ")";
        return this.description + filters;
    }

    /**
     * Returns all the accepted extensions
     * 
     * @return Vector containing all the accepted extensions
     */
    public Vector<String> getExtensions() {
        // Returns a new Vector so callers cannot alter the filter's own list; the strings
        // themselves are shared.
        final Vector<String> result = new Vector<String>();
        result.addAll(this.extensions);
        return result;
    }
}
