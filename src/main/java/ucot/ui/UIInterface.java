package ucot.ui;

import ucot.ModulePropertyInterface;
import ucot.core.ControlInterface;

/**
 * Interface that is used by UserInterface modules.
 * 
 */
public interface UIInterface extends ModulePropertyInterface {

	/**
	 * Method run when the report of the analyze model
	 * has been exported to wherever the collection should be
	 * exported.
	 */
	public void exportDone();

	/**
	 * Method to be run when the analyze model has been fully loaded.
	 */
	public void analyzeModelLoaded();

	/**
	 * Method to be run when the Use Cases of the model have been loaded.
	 */
	public void useCasesLoaded();

	/**
	 * Method to be run when a use case has been added to the model.
	 * 
	 * @param foundEntities = how many entities were found.
	 * @param addedEntities = how many of them were added to the collection.
	 */
	public void useCaseAdded(int foundEntities, int addedEntities);

	/**
	 * Sets controlInterface.
	 * @param controlInterface
	 */
	public void setControlInterface(ControlInterface controlInterface);

	/**
	 * Method for printing to user that something caused an error.
	 * @param errorMessage 
	 * @param errorTitle
	 */
	public void printError(String errorMessage, String errorTitle);

	/**
	 * Method for printing to user that something caused an error.
	 * @param errorMessage 
	 */
	public void printError(String errorMessage);

	/**
	 * Method for printing to user that something produced a warning.
	 * @param warningMessage 
	 * @param warningTitle
	 */
	public void printWarning(String warningMessage, String warningTitle);

	/**
	 * Method for printing to user that something produced a warning.
	 * @param warningMessage 
	 */
	public void printWarning(String warningMessage);

	/**
	 * Returns UserInterface progress bar - if used.
	 * @return UI's progress bar.
	 */
	public ProgressBarInterface getProgressBar();

}
