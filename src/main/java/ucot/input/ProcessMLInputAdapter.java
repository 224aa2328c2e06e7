package ucot.input;

import org.apache.xerces.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ucot.Messages;
import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;
import ucot.exceptions.FileFormatNotSupportedException;
import ucot.utils.FileTools;
import ucot.utils.StringTools;

/**
 * This class parses an XML file in ADORE XML format
 * for business process models.
 *
 */
public class ProcessMLInputAdapter extends ModuleProperties implements InputInterface {
    
    /**
     * Logger
     */
	private Logger logger = Logger.getLogger("ucot.parser");

	/**
     * Parses a XML file and returns the associated collection of use cases.
     * Nested (sub) use cases are ignored.
     * 
     * @param URL of the file
     * @return the collection of use cases
     */
    public UseCaseCollection read(URL url) throws IOException {
        if(url == null) throw new IOException();
        
        UseCaseCollection ucases = new UseCaseCollection();
        UseCase usecase = null;
               
        File xmlFile = FileTools.toFile(url);
        DOMParser parser = new DOMParser();
        // The stream is opened before the try block, so a missing file ends the method with a
        // FileNotFoundException.
        InputSource input = new InputSource(new FileInputStream(xmlFile));
        try {
            // external entities and DTDs are not loaded
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With these features off, external entities and DTDs are never fetched during
            // parsing.
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(input);
        } catch (SAXException e) {
            // Any XML that cannot be parsed is reported as an unsupported format instead of a
            // parse error.
            throw new FileFormatNotSupportedException(Messages.getString("FILEFORMAT_NOT_SUPPORTED"));
        }
        Document doc = parser.getDocument();
        Element root = doc.getDocumentElement();
        NodeList list = root.getElementsByTagName("processInstance");
        Element processInstance = null;
        Element abstractionElement = null;
        NodeList abstractionlist = null;
        NodeList stepList = null;
        
        // A document without any processInstance element is not treated as this format.
        if(list.getLength() < 1) throw new FileFormatNotSupportedException();
        
        /*
         * Go through all instances
         */
      
        for(int i=0; i<list.getLength(); ++i) {        	
        	usecase = new UseCase();
        	usecase.setUrl(url);
        	
            processInstance = (Element)list.item(i);
            
            // The name is taken from the first child node, the text directly after the opening
            // tag; without such text the name is empty.
            Node nameNode = processInstance.getFirstChild();
            usecase.setName(nameNode == null || nameNode.getNodeValue() == null ? "" : nameNode.getNodeValue().trim());
            
            /*
             * gets the abstraction with level 0
             * which represents the correct steps  
             */
            abstractionlist  = processInstance.getElementsByTagName("abstraction");
            // Only the abstraction with level "0" holds the steps; instances without one are
            // skipped.
            abstractionElement = getCorrectAbstraction(abstractionlist);
            
            if(abstractionElement==null) {
                logger.fine(Messages.getString("ProcessMLInput.NO_ABSTRACT_ELEMENT"));
                continue;
            }
         
            /*
             * get steps and parse
             */
            stepList = abstractionElement.getElementsByTagName("step");
            if(ParseSteps(usecase,stepList)==false) {
                logger.fine(Messages.getString("ProcessMLInput.NO_STEP_PARSE_FAILED"));
                continue;
            }
            
            // The use case is added before its id is set, so the duplicate check in addUseCase
            // compares only name and steps.
            ucases.addUseCase(usecase);
            ParseInstanceDetails(processInstance,usecase);
        }
        
        // Sub use cases are linked by target id and then dropped from the top-level list.
        ucases.resolveSubUseCases(true);
        
        return ucases;
    }
    
     /**
      * This method extracts the correct abstration level
      * which is marked by the Attribute level==0.
      * It returns the Element if found otherwise null
      * 
      * @param abstractions
      * @return the element node is available, otherwise null
      */
    private Element getCorrectAbstraction(NodeList abstractions) {
        Node level = null;
        /*
         * get the 0. element, as this one contains the steps
         */
        for(int i=0;i<abstractions.getLength();i++) {
            // Abstractions without a level attribute are logged and skipped, not treated as
            // errors.
            level = abstractions.item(i).getAttributes().getNamedItem("level");
            if(level == null) {
                logger.fine(Messages.getString("ProcessMLInput.NO_LEVEL_ATTRIBUTE"));
                continue;
            }
            
            // The first abstraction with level "0" is used; any later one is ignored.
            if(level.getNodeValue().equals("0"))
               return (Element)abstractions.item(i);
        }
        return null;
    }
    
    /**
     * Parses all steps from the node list and sets them in the given usecase
     * 
     * @param usecase
     * @param steps
     * @return false if there is nothing to parse, true otherwise
     */
    private boolean ParseSteps(UseCase usecase, NodeList steps) {
        // Check preconditions
        if(usecase == null || steps == null)
            return false;
        
        // no steps?
        if(steps.getLength() < 1)
            return false;
          
        // parse the single steps per node
        UseCaseStep step = null;
    
        // Nested steps come back from ParseStep as null, and addStep ignores null, so each nested
        // step counts only through its parent's text.
        for(int i=0;i<steps.getLength();i++) {
            /*
             * The returned element list contains all following sub-steps too,
             * so getTextContent() is used, which gives ALL the text.
             */
  
            step = ParseStep(steps.item(i));
            usecase.addStep(step);
        }
        
        return true;
    }
    
    /**
     * Parses a step by parsing the given node, the content is put into a
     * use case step.
     * 
     * @param node
     * @return the step, or null for a missing node or a step nested in another step
     */
    private UseCaseStep ParseStep(Node node) {
        if (node == null)
            return null;

        // Steps nested in another step are dropped here; their text is already in the parent's
        // text content.
        if (node.getParentNode().getNodeName().equals("step"))
            return null;

        // Line breaks, tabs and indentation become single spaces, so the words stay apart.
        String tmp = StringTools.removeWhitespaces(node.getTextContent().trim());

        UseCaseStep step = new UseCaseStep(tmp, null);

        // check if target attribute is set...
        Node target = node.getAttributes().getNamedItem("target");

        // if not, we are done
        if (target == null)
            return step;

        // The target attribute names the id of the sub use case called by this step.
        step.setSubUseCaseId(target.getNodeValue());

        return step;
    }

    /**
     * This method parses the details of a processinstance 
     *  
     * @param processInstance
     */
    private void ParseInstanceDetails(Element processInstance, UseCase usecase) {
    	// getAttribute gives an empty string, not null, when the id is missing.
    	usecase.setId(processInstance.getAttribute("id"));  // <-- this will NOT be null
    }

    /**
     * Returns true if the file can be successfully loaded.
     */
    
    public boolean canRead(URL url) {
        // Only the extension decides; the content is checked only by read.
        if(url.getFile().toLowerCase().endsWith(".xml")) {
            return true;
        } else {
            return false;
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ProcessMLInputAdapter";
    }

    @Override
    public void applyProperties() throws BadPropertyValueException {
		// Nothing to apply		
	}

	@Override
	public Properties loadDefaultProperties() {
		Properties result = super.loadDefaultProperties();
		
		return result; 
	}    
}
