package ucot.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import ucot.Messages;

/**
 * This class provides static methods to manage different file operations.
 */
public class FileTools {

    public static final String FILE_NOT_FOUND = Messages.getString("FILE_NOT_FOUND");
    public static final String FILE_NOT_READABLE = Messages.getString("FILE_NOT_READABLE");
    public static final String FILE_NOT_WRITABLE = Messages.getString("FILE_NOT_WRITABLE");
    public static final String OPERATION_FORBIDDEN = Messages.getString("OPERATION_FORBIDDEN");

    /**
     * Copies the content of a file in another file if destination is a file.<br/>
     * If the destination is a directory source file is copied in that directory with the same name of the source file.
     * 
     * @param source
     *            File to copy.
     * @param dest
     *            Destination of the file which will be copied.
     * @throws IOException
     */
    public static void copyFile(final File source, File dest) throws IOException {

        if (!source.exists()) throw new IOException(Messages.formatMessage(FileTools.FILE_NOT_FOUND, source));
        if (!source.isFile()) throw new IOException(FileTools.OPERATION_FORBIDDEN);
        if (!source.canRead()) throw new IOException(Messages.formatMessage(FileTools.FILE_NOT_READABLE, source));
        // A directory destination becomes a file of the same name inside it; every later check
        // applies to that resolved file.
        if (dest.isDirectory()) dest = new File(dest, source.getName());
        if (dest.exists()) {
            if (!dest.canWrite()) throw new IOException(Messages.formatMessage(FileTools.FILE_NOT_WRITABLE, dest));
        } else {
            // A relative destination without directory part has no parent of its own
            final File dir = new File(dest.getAbsoluteFile().getParent());
            if (!dir.isDirectory() || !dir.exists() || !dir.canWrite())
                throw new IOException(Messages.formatMessage(FileTools.FILE_NOT_WRITABLE, dest));
            // Creating the file first means an unwritable location fails here before any stream is
            // opened.
            dest.createNewFile();
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);

            // Copies in 5 KB chunks; only the bytes actually read are written, so the last partial
            // chunk does not carry stale buffer contents.
            final int bufferSize = 5 * 1024;

            final byte[] buffer = new byte[bufferSize];
            int read = 0;
            while ((read = input.read(buffer, 0, bufferSize)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (final IOException e) {
            throw e;
        } finally {
            // If closing input throws, output is not closed; both closes run only for streams that
            // were opened.
            if (input != null) input.close();
            if (output != null) output.close();
        }
    }

    /**
     * Copies the content of a file in another file if destination is a file.<br/>
     * If the destination is a directory source file is copied in that directory with the same name of the source file.
     * 
     * @param source
     *            File to copy.
     * @param dest
     *            Destination of the file which will be copied.
     * @throws IOException
     */
    public static void copyFile(final URL source, final URL dest) throws IOException {
        copyFile(toFile(source), toFile(dest));
    }

    /**
     * Gives the local file of a file URL. A percent-encoded URL, such as one from
     * File.toURI().toURL(), is decoded; a URL that is no valid URI, such as one from
     * File.toURL() for a path with spaces, names its path as it stands.
     * 
     * @param url
     *            URL of a local file.
     * @return The file.
     */
    public static File toFile(final URL url) {
        try {
            return new File(url.toURI());
        } catch (Exception e) {
            return new File(url.getFile());
        }
    }

    /**
     * Copies the content of a file in another file if destination is a file.<br/>
     * If the destination is a directory source file is copied in that directory with the same name of the source file.
     * 
     * @param source
     *            File to copy.
     * @param dest
     *            Destination of the file which will be copied.
     * @throws IOException
     */
    public static void copyFile(final String source, final String dest) throws IOException {
        copyFile(new File(source), new File(dest));
    }

    /**
     * Changes extension of a file.
     * 
     * @param original
     *            File
     * @param extension
     *            New extension of the file.
     * @return The original file with a different extension.
     */
    public static File changeExtension(final File original, final String extension) {
        final String temp = original.toString();
        final int pos = temp.lastIndexOf(".");
        // A file name with no dot is returned unchanged rather than gaining an extension; a dot
        // in a directory name does not count.
        if (pos < temp.length() - original.getName().length()) return original;

        // The dot is kept and extension appended after it: "a/b.txt" with "xml" gives "a/b.xml".
        return new File(temp.substring(0, pos + 1) + extension);
    }
}
