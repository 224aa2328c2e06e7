/*
 * Exposes a model's editor and lets observers subscribe to its changes.
 */
package ucot.model;

import java.util.Observer;

public interface AnalyzeModel {

	ModelEditor getEditor();

	void addObserver(Observer o);

}
