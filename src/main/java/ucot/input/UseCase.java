package ucot.input;

import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import ucot.heuristic.HeuristicInterface;
import ucot.model.AnalyzeModel;
import ucot.parser.ParserInterface;

/**
 *
 * This class stores a use case in a specific format.
 * <br>
 * Format:<br>
 * Name<br>
 * ---<br>
 * Step 1<br>
 * Step 2<br>
 * ...
 */
public class UseCase implements Iterable<UseCaseStep> {

	private Vector<UseCaseStep> useCaseSteps;
	private URL url;
	private String name = "";
	private boolean isUseCaseAnalyzed;
	
	/**
	 * Indicates if this is a sub use case, i.e. an use case called in another
	 * use case.
	 */
	private boolean subUseCase = false;
	
	private AnalyzeModel model = null;
	
	private HeuristicInterface heuristic = null;
	private ParserInterface parser = null;
	
	private String useCaseId = null;

	/**
	 * Creates an empty use case.
	 */
	public UseCase() {
		useCaseSteps = new Vector<UseCaseStep>();
		url = null;
		// The id starts empty, not null, so find can compare ids without null checks.
		useCaseId = new String();
		isUseCaseAnalyzed = false;
	}
	
	/**
	 * Sets the parser which had been used for this analysis.
	 * @param parser
	 */
	public void setParser(ParserInterface parser) {
		this.parser = parser;
	}
	
	/**
	 * Sets the heuristic which has been used for this analysis.
	 * @param heuristic
	 */
	public void setHeuristic(HeuristicInterface heuristic) {
		this.heuristic = heuristic;
	}
	
	/**
	 * @return the parser associated with the use case
	 */
	public ParserInterface getParser() {
		return parser;
	}
	
	/**
	 * @return the heuristic associated with the use case
	 */
	public HeuristicInterface getHeuristic() {
		return heuristic;
	}
	

	/**
	 * Returns the name of the parser.
	 * 
	 * @return name of parser
	 */
	public String getParserName() {
		if (parser != null) {
			return parser.getName();
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the name of the heuristic.
	 * 
	 * @return name of heuristic
	 */
	public String getHeuristicName() {
		if (heuristic != null) {
			return heuristic.getName();
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the AnalyzeModel if this UseCase has been analyzed.
	 * Caution must be taken as multiple UseCase objects may contain
	 * a reference to the same model. This occurs if one UseCase is a
	 * subsequent UseCase of a parent UseCase.
	 * 
	 * @return the AnalyzeModel object
	 */
	public AnalyzeModel getAnalyzeModel() {
		return model;
	}
	
	/**
	 * Sets the analyze model if a parser analyzed this UseCase.
	 * @param model
	 */
	public void setAnalyzeModel(AnalyzeModel model) {
		this.model = model;
	}
	
	/**
	 * This sets this use case as sub use case.
	 * If this use case is a sub use case, i.e. used in another use case,
	 * this value should be set accordingly.
	 *@param sub
	 */
	public void setAsSubUseCase(boolean sub) {
		subUseCase = sub;
	}
	
	/**
	 * This indicates if this use case is a sub use case, i.e. it is used in another use case.
	 * @return <i>true</i> if this use case is used in another use case. <i>false</i> otherwise.
	 */
	public boolean isSubUseCase() {
		return subUseCase;
	}
	
	/**
	 * @return true if this use case has been analyzed
	 */
	public boolean isUseCaseAnalyzed() {
		return isUseCaseAnalyzed;
	}
	
	/**
	 * sets the the state of this use case. It is maybe analyzed by now.
	 */
	public void setUseCaseAnalyzed(boolean analyzed) {
		isUseCaseAnalyzed = analyzed;
	}
	
	/**
	 * sets this use case as analyzed.
	 */
	public void setUseCaseAnalyzed() {
		setUseCaseAnalyzed(true);
	}
	
	/**
	 * An iterator for use cases.
	 * Can go through all use case steps.
	 */
	public Iterator<UseCaseStep> iterator() {
		// Reads the steps by index on every call, so steps added while iterating are also
		// returned.
		return new Iterator<UseCaseStep>(){
			int index = 0; // The current position.
			public boolean hasNext() {
				if (index < UseCase.this.getStepCount()) // Is there more to iterate.
					return true;
				else
					return false;
			}
			public UseCaseStep next() {
				return UseCase.this.getStep(index++);
			}
			public void remove() {
				// Removing steps through the iterator is not supported.
				throw new UnsupportedOperationException();
			}
		};
	}
	
	/**
	 * Sets the unique id of this use case.
	 * @param relationId
	 */
	public void setId(String relationId) {
		this.useCaseId = relationId;
	}
	
	/**
	 * Gets the unique id of this use case.
	 * @return the id
	 */
	public String getUseCaseId() {
		return useCaseId;
	}

	/**
	 * number of steps
	 * @return the number of steps in this use case
	 */
	public int getStepCount() {
		return useCaseSteps.size();
	}

	/**
	 * returns the step on the index.
	 * If the index is out of range it returns null.
	 * @param index the index of the step
	 * @return step at the given index
	 */
	public UseCaseStep getStep(int index) {
		// An out-of-range index gives null, not an exception.
		if (index < 0 || index >= getStepCount()) {
			return null;
		}

		return useCaseSteps.get(index);
	}

	/**
	 * removes all steps from this use case
	 */
	public void clear() {
		useCaseSteps.clear();
	}

	/**
	 * add a step to this use case.
	 * 
	 * @param step the step which has to be added
	 * @param relationToUseCase a relation to an other use case (can be null)
	 */
	public void addStep(String step, UseCase relationToUseCase) {
		useCaseSteps.add(new UseCaseStep(step, relationToUseCase));
	}

	/**
	 * add a step to this use case.
	 * 
	 * @param s the step which has to be added
	 */
	public void addStep(UseCaseStep s) {
		// Null steps are ignored, so parsers may return null for steps they skip.
		if (s != null)
			useCaseSteps.add(s);
	}

	/**
	 * @return the URL to the file where we got it from.
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * sets the URL to the file where we got it from.
	 * @param url the url
	 */
	public void setUrl(URL url) {
		this.url = url;
	}

	/**
	 * @return the name of this use case
	 */
	public String getName() {
		return name;
	}

	/**
	 * sets the name of this use case
	 * @param name the name of the use case
	 */
	public void setName(String name) {
		// A null name leaves the old name unchanged; the name is never null.
		if (name != null)
			this.name = name;
	}

	/**
	 *  the use case is printed like this:
	 *  <br>
	 *  Name<br>
	 *  ---<br>
	 *  Step 1<br>
	 *  Step 2<br>
	 *  ...
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(name + "\n---\n");
		for (int i = 0; i < getStepCount(); i++) {
			sb.append(Integer.toString(i) + ". " + getStep(i) + "\n");
		}

		return sb.toString();
	}

	/**
	 * Equality uses name and steps only; id, URL and analysis state are not compared.
	 */
	public boolean equals(Object an) {
		if (an != null && an instanceof UseCase) {
			UseCase nn = (UseCase) an;
			if (nn.getStepCount() != getStepCount()) {
				return false;
			}
			for (int i = 0; i < getStepCount(); i++) {
				if (!getStep(i).equals(nn.getStep(i))) {
					return false;
				}
			}

			if (!getName().equals(nn.getName())) {
				return false;
			}

			return true;
		}
		return false;
	}
	
	/**
	 * @return the hashCode of this use case.
	 */
	public int hashCode() {
		// just generate the hash code of the string
		return toString().hashCode();
	}

}
