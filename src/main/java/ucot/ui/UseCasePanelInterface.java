package ucot.ui;

import ucot.input.UseCase;

/**
 * Interface containing methods that are used by UseCase editor/viewer.
 *
 */
public interface UseCasePanelInterface {

	/**
	 * Sets a use case to view in GUI.
	 * @param uc Use case to show in UI
	 */
	public void showUseCase(UseCase uc);

	/**
	 * Clears current use case.
	 */
	public void Clear();

	/**
	 * Refresh method.
	 */
	public void refresh();

}
