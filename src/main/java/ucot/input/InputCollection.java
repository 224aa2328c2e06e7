package ucot.input;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Vector;

import ucot.core.Core;
import ucot.utils.FileTools;

/**
 * This is a collection of all input modules.
 *
 */
public class InputCollection {
    
    /**
     * all input plugins
     */
    private Vector<InputInterface> inputs;
    
    /**
     * Constructor
     */
    public InputCollection() {
        inputs = new Vector<InputInterface>();
    }
    
    /**
     * Adds an input plugin
     * @param inf
     */
    public void add(InputInterface inf) {
        // The same input is kept only once, so repeated registration does not change the lookup
        // order.
        if(!inputs.contains(inf)) {
            inputs.add(inf);
        }
    }
    
    /**
     * This method looks into all inputs
     * to find one input that can read the given url.
     * If there is none, a DummyInput is returned.
     * If a input has been found, this input is returned.
     * 
     * @param url
     * @return the correct input for the given url.
     * @throws FileNotFoundException
     */
    public InputInterface getInputForUrl(URL url) throws FileNotFoundException {
        // A null URL gives a DummyInput, whose read then fails with an unsupported-format error.
        if(url == null) return new DummyInput();
        
        File path = FileTools.toFile(url);
        // A missing file is reported before any input is asked, so canRead only sees existing
        // paths.
        if(!path.exists()) throw new FileNotFoundException(Core.getFileNotFoundMessage(url));
        
        // The first registered input that accepts the URL wins, so registration order decides
        // between inputs claiming the same file.
        for(int i=0;i<getInputCount();i++) {
            if(getInput(i).canRead(url)) {
                return getInput(i);
            }
        }
        return new DummyInput();
    }
    
    /**
     * Gets the number of loaded inputs-
     * @return number of loaded inputs
     */
    public int getInputCount() {
        return inputs.size();
    }
    
    /**
     * Gets the input on position index.
     * @param index
     * @return the input
     */
    public InputInterface getInput(int index) {
        return inputs.get(index);
    }
}
