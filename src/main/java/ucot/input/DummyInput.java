package ucot.input;

import java.net.URL;

import ucot.Messages;
import ucot.ModuleProperties;
import ucot.exceptions.FileFormatNotSupportedException;

/**
 * This class is a dummy input class.
 * 
 *
 */
public class DummyInput extends ModuleProperties implements InputInterface {

    /**
     * Reads the URL
     */
    public UseCaseCollection read(URL filetoanalyze) throws Exception {
        // Always fails, so a file that no real input accepts is reported as unsupported rather
        // than read as empty.
        throw new FileFormatNotSupportedException(Messages.getString("FILEFORMAT_NOT_SUPPORTED"));
    }

    /**
     * This functions returns always false
     */
    public boolean canRead(URL url) {
        // Never claims a file, so it is never chosen ahead of a real input.
        return false;
    }
}
