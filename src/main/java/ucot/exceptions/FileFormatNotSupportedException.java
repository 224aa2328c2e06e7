package ucot.exceptions;

import java.io.IOException;

/**
 * This exception is thrown if the analyzed file is not supported by this program.
 *
 */
public class FileFormatNotSupportedException extends IOException {

    private static final long serialVersionUID = -9168394555942361427L;

    /**
     * An IOException subtype, so callers that already handle I/O failures also catch unsupported
     * formats.
     */
    public FileFormatNotSupportedException() {
    	
    }
    
    public FileFormatNotSupportedException(String message) {
    	super(message);
    }
}
