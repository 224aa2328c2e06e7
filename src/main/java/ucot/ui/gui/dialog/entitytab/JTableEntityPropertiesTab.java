/*
 * Base tab that joins the table-and-buttons panel to the EntityPropertiesEditor contract. The
 * table shows this class's own DefaultTableModel, whose column headers are reset on every load.
 * save first commits any pending cell edit so that subclasses read final values.
 */
package ucot.ui.gui.dialog.entitytab;

import java.util.Set;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import ucot.model.AnalyzeModel;
import ucot.ui.gui.GUIUtils;

public abstract class JTableEntityPropertiesTab extends JTableAndButtonsPanel implements EntityPropertiesEditor {

	DefaultTableModel tableModel = new DefaultTableModel();
	String[] columnNames;

	String tabName;

	public JTableEntityPropertiesTab(String name, String[] columnNames) {
		super();
		this.tabName = name;
		this.columnNames = columnNames;
		// The model field is only set once super() returns, so it is attached here, replacing the
		// model the parent constructor created.
		getTable().setModel(tableModel);
	}

	public String getTabName() {
		return tabName;
	}

	public DefaultTableModel getModel() {
		return tableModel;
	}

	public void clear() {
		// Removes rows from the last one down so each index still exists as rows are deleted. load
		// does not clear the table, so rows accumulate unless this runs first.
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
			tableModel.removeRow(i);
		}
	}
	
	public void updateCellEditor(AnalyzeModel analyzeModel, String entityName, int column_index, boolean allowSelf) {
		Set<String> entities = analyzeModel.getEditor().getEntityNames();
		String[] entitiesArray = new String[entities.size()];
		entitiesArray = entities.toArray(entitiesArray);
		TableColumn column = getTable().getColumnModel().getColumn(column_index);
		column.setCellEditor(GUIUtils.createComboBoxCellEditor(entitiesArray, entityName, EntityPropertiesEditor.SELF_POINTER_NAME, allowSelf, true));
	}
	
	public void setColumns(String[] columnNames) {
		this.columnNames = columnNames;
		getModel().setColumnCount(columnNames.length);
		getModel().setColumnIdentifiers(columnNames);
	}
	
	public void load(AnalyzeModel analyzeModel, String entityName) {
		setColumns(columnNames);
	}
	
	public void save(AnalyzeModel model, String entityName) {
		if(getTable().isEditing()) {
			getTable().getCellEditor().stopCellEditing();
		}
	}
	
	public JComponent getComponent() {
		return this;
	}
}
