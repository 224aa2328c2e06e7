/*
 * Declares what a core controller offers: loading, reloading, clearing, saving and extending the
 * analyze model from use cases; listing the available parsers, heuristics, outputs and inputs;
 * choosing the current parser and heuristic; and writing a model through an output. Because it
 * extends ModulePropertyInterface, an implementation also carries the property get, merge, apply,
 * save and load operations.
 */
package ucot.core;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import ucot.ModulePropertyInterface;
import ucot.heuristic.HeuristicInterface;
import ucot.input.InputCollection;
import ucot.input.UseCase;
import ucot.input.UseCaseCollection;
import ucot.model.AnalyzeModel;
import ucot.output.OutputInterface;
import ucot.parser.ParserInterface;

public interface ControlInterface extends ModulePropertyInterface {
	
    //Properties
    public static final String PROPERTY_CURRENT_PARSER = "CURRENT_PARSER";
    /**
     * Plain string keys that name the current parser and current heuristic settings.
     */
    public static final String PROPERTY_CURRENT_HEURISTIC = "CURRENT_HEURISTIC";

    void shutdown();
    
	// API for model
	void clearAnalyzeModel();

	void loadUseCases(URL url);

    void reloadUseCases(URL inputFile);

	void loadAnalyzeModel(URL url) throws IOException;
	
	void saveAnalyzeModel(URL u);

    UseCaseCollection getUseCaseCollection();

	void addToAnalyzeModel(Vector<UseCase> useCases);
	
	void addToAnalyzeModel(Vector<UseCase> useCaseCollection, ParserInterface parser, HeuristicInterface heuristic);

	AnalyzeModel getAnalyzeModel();

	// API for core settings
	Vector<ParserInterface> getParsers();
	Vector<HeuristicInterface> getHeuristics();
	Vector<OutputInterface> getOutputs();
	
	InputCollection getInputs();
	
	void setCurrentParser(ParserInterface parser);	
	void setCurrentHeuristic(HeuristicInterface heuristicInterface);

    ParserInterface getCurrentParser();
    HeuristicInterface getCurrentHeuristic();
    String getRootDir();

    /**
     * Declared to throw Exception, so callers must handle any failure of the chosen output
     * themselves.
     */
    void output(URL url, OutputInterface output, AnalyzeModel model) throws Exception;
}
