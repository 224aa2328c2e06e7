/*
 * A heuristic that leaves the parsed data and the model untouched and reports a fixed name.
 */
package ucot.heuristic;

import ucot.ModuleProperties;
import ucot.model.AnalyzeModel;
import ucot.parser.ParsedData;

/**
 * A dummy heuristic.
 *
 */
public class DummyHeuristic extends ModuleProperties implements HeuristicInterface {
    
    /**
     * Does nothing, even when an argument is null.
     */
    public void doHeuristic(ParsedData pdata, AnalyzeModel amodel) throws Exception {
        // do nothing
    }
    
    /* (non-Javadoc)
	 * @see ucot.heuristic.HeuristicInterface#getName()
	 */
    public String getName() {
        return "Dummy Heuristic";
    }
}
