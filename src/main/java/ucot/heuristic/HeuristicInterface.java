package ucot.heuristic;

import ucot.ModulePropertyInterface;
import ucot.model.AnalyzeModel;
import ucot.parser.ParsedData;

/**
 * This is the interface for all heuristics.
 */
public interface HeuristicInterface extends ModulePropertyInterface {
    
    /**
     * Fills the given model from the parsed data.
     */
    void doHeuristic(ParsedData data, AnalyzeModel model) throws Exception;   
    
    /**
     * returns the name of the heuristic.
     * 
     * @return name of heuristic
     */
    String getName();
}
