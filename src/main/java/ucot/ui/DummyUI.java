/*
 * Stands in for a user interface when none is shown. The event callbacks do nothing. Errors and
 * warnings go to the "ucot.ui" logger at SEVERE and WARNING level as "title: message", and the
 * one-argument overloads fill in a title from the message bundle. Each getProgressBar call returns
 * a new DummyProgressBar, so no progress state is kept between calls.
 */
package ucot.ui;

import java.util.logging.Logger;

import ucot.Messages;
import ucot.ModuleProperties;
import ucot.core.ControlInterface;
import ucot.core.DummyProgressBar;

/**
 * This is replacement for real UserInterface. Some methods are empty, but errors and warnings are logged.
 * 
 */
public class DummyUI extends ModuleProperties implements UIInterface {

	/**
	 * Read once from the Messages bundle when the class is initialized, and used by
	 * printError(String).
	 */
	public static final String DEFAULT_ERROR_TITLE = Messages.getString("UI.DEFAULT_ERROR_TITLE"); //$NON-NLS-1$

	public static final String DEFAULT_WARNING_TITLE = Messages.getString("UI.DEFAULT_WARNING_TITLE"); //$NON-NLS-1$

	/**
	 * Logger.getLogger returns the same named logger to every instance.
	 */
	private Logger logger = Logger.getLogger("ucot.ui");

	public void exportDone() {

		return;
	}

	public void analyzeModelLoaded() {

		return;
	}

	public void useCasesLoaded() {

		return;
	}

	public void useCaseAdded(int foundEntities, int addedEntities) {

		return;
	}

	public void setControlInterface(ControlInterface controlInterface) {

		return;
	}

	public void printError(String errorMessage, String errorTitle) {

		// A null title still logs, because string concatenation turns it into "null: message".
		logger.severe(errorTitle + ": " + errorMessage);
	}

	public void printError(String errorMessage) {

		printError(errorMessage, DEFAULT_ERROR_TITLE);
	}

	public void printWarning(String warningMessage, String warningTitle) {

		logger.warning(warningTitle + ": " + warningMessage);
	}

	public void printWarning(String warningMessage) {

		printWarning(warningMessage, DEFAULT_WARNING_TITLE);
	}

	/**
	 * @return a new dummy progress bar
	 */
	public ProgressBarInterface getProgressBar() {

		// Callers that set values on the returned bar lose them on the next call.
		return new DummyProgressBar();
	}

}
