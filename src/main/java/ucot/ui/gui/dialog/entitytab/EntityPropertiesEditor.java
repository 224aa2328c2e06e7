/*
 * One tab of an entity properties dialog: it clears, loads and saves a named entity's data, and
 * gives its title and component.
 */
package ucot.ui.gui.dialog.entitytab;

import javax.swing.JComponent;

import ucot.Messages;
import ucot.model.AnalyzeModel;

public interface EntityPropertiesEditor {
	public static final String SELF_POINTER_NAME = Messages.getString("SELF_POINTER_NAME");
		
	public void clear();
	public void load(AnalyzeModel analyzeModel, String entityName);
	public void save(AnalyzeModel model, String saveEntityName);
	public String getTabName();
	public JComponent getComponent();

}
