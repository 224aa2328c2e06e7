/*
 * Edits an entity's attributes in a three-column table of name, to-cardinality and
 * from-cardinality, with an entity combo box in the name column. load fills the rows from the
 * model's editor. The buttons append a default row or remove the selected one. save compares the
 * table with the editor's attributes, adds and removes names, then writes both cardinalities for
 * each remaining attribute and logs what changed.
 */
package ucot.ui.gui.dialog.entitytab;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import ucot.Messages;
import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;

public class AttributesPanel extends JTableEntityPropertiesTab {
  Logger logger = Logger.getLogger("ucot.gui");
	
	private static final long serialVersionUID = 1980835276224106020L;

	protected static final String NEW_ATTRIBUTES_LOG_MESSAGE = Messages.getString("EntityPropertiesDialog.NEW_ATTRIBUTES_LOG_MESSAGE");
	protected static final String DELETED_ATTRIBUTES_LOG_MESSAGE = Messages.getString("EntityPropertiesDialog.DELETED_ATTRIBUTES_LOG_MESSAGE");
	protected static final String CHANGED_ATTRIBUTES_LOG_MESSAGES = Messages.getString("EntityPropertiesDialog.CHANGED_ATTRIBUTES_LOG_MESSAGE");
	
	protected static final String ATTRIBUTES_TAB_HEADER = Messages.getString("EntityPropertiesDialog.ATTRIBUTES_TAB_HEADER");
	protected static String NEW_ATTRIBUTE_BUTTON = Messages.getString("EntityPropertiesDialog.NEW_ATTRIBUTE_BUTTON");
	protected static String DELETE_ATTRIBUTE_BUTTON = Messages.getString("EntityPropertiesDialog.DELETE_ATTRIBUTE_BUTTON");
	protected static final String NEW_ATTRIBUTE_BUTTON_ACTION = "NEW_ATTRIBUTE";
	protected static final String DELETE_ATTRIBUTE_BUTTON_ACTION = "DELETE_ATTRIBUTE";

	protected static final String[] ATTRIBUTES_TABLE_COLUMNS = new String[]{
		Messages.getString("EntityPropertiesDialog.ATTRIBUTE_COLUMN_NAME"),
	  Messages.getString("EntityPropertiesDialog.ATTRIBUTE_TO_CARDINALITY_COLUMN_NAME"),
	  Messages.getString("EntityPropertiesDialog.ATTRIBUTE_FROM_CARDINALITY_COLUMN_NAME")
	};
	
	public AttributesPanel() {
		super(ATTRIBUTES_TAB_HEADER, ATTRIBUTES_TABLE_COLUMNS);

		addButton(NEW_ATTRIBUTE_BUTTON, NEW_ATTRIBUTE_BUTTON_ACTION);
		addButton(DELETE_ATTRIBUTE_BUTTON, DELETE_ATTRIBUTE_BUTTON_ACTION);
	}

	/**
	 * save ignores rows with an empty name. The "1" values match the default that save assumes
	 * when an attribute has no stored cardinality.
	 */
	private void newAttributeButtonClicked() {
		Vector<String> row = new Vector<String>();
		row.add("");
		row.add("1"); //$NON-NLS-1$
		row.add("1"); //$NON-NLS-1$
		getModel().addRow(row);
	}

	private void deleteAttributeButtonClicked() {
		// Commits any open cell edit before the selected row is removed; with no selection nothing
		// happens.
		if(getTable().isEditing()) {
			getTable().getCellEditor().stopCellEditing();
		}
		if(getTable().getSelectedRow()<0) {
			return;
		}
		getModel().removeRow(getTable().getSelectedRow());
	}

	public void action(String cmd) {
		if(NEW_ATTRIBUTE_BUTTON_ACTION.equals(cmd)) {
			newAttributeButtonClicked();
			return;
		}
		if(DELETE_ATTRIBUTE_BUTTON_ACTION.equals(cmd)) {
			deleteAttributeButtonClicked();
			return;
		}
	}

	public void load(AnalyzeModel analyzeModel, String entityName) {
		super.load(analyzeModel, entityName);
		// This must come after super.load, because setColumns rebuilds the table's columns and
		// would discard this editor. Passing true lets the entity itself be chosen, shown as
		// SELF_POINTER_NAME.
		updateCellEditor(analyzeModel, entityName, 0, true);
		
		// Load the Attributes List
		Set<String> attributes = analyzeModel.getEditor().getAttributeNames(entityName);
		for(String attribute : attributes) {
			Vector<String> row = new Vector<String>();
			if(attribute.equals(entityName))
				row.addElement(SELF_POINTER_NAME);
			else
				row.addElement(attribute);
			// If either lookup throws, the whole row is skipped and the attribute does not appear
			// in the table.
			try {
				row.addElement(analyzeModel.getEditor().getAttributeToCardinal(entityName, attribute));
				row.addElement(analyzeModel.getEditor().getAttributeFromCardinal(entityName, attribute));
				getModel().addRow(row);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
	}

	public void save(AnalyzeModel model, String saveEntityName) {
		super.save(model, saveEntityName);
		ModelEditor editor = model.getEditor();
		
		// This is read before any of the changes below. Cardinality arrays are ordered {name,
		// from, to}, while the table's columns run name, to, from.
		Set<String> oldAttributes = editor.getAttributeNames(saveEntityName);
		Set<String> currentAttributes = new HashSet<String>();
		Set<String[]> oldCardinalities = new HashSet<String[]>();
		Set<String[]> currentCardinalities = new HashSet<String[]>();

		for(String attribute : oldAttributes) {
			// If a lookup fails the attribute gets no entry here, so the comparison below treats
			// its old values as "1"/"1".
			try {
				String[] cardinality = new String[]{
					attribute,
					editor.getAttributeFromCardinal(saveEntityName, attribute),
					editor.getAttributeToCardinal(saveEntityName, attribute)
				};
				oldCardinalities.add(cardinality);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
		
		for(int i=0;i<getModel().getRowCount();i++) {
			// Blank names are dropped and SELF_POINTER_NAME maps back to the entity's own name.
			// Duplicate names merge in currentAttributes, but every row's array is kept, because
			// arrays in a HashSet compare by identity.
			String attributeName = ((String) getModel().getValueAt(i, 0)).trim();
			if(attributeName.equals(SELF_POINTER_NAME)) {
				attributeName = saveEntityName;
			}
			String attributeToCardinality = ((String) getModel().getValueAt(i, 1)).trim();
			String attributeFromCardinality = ((String) getModel().getValueAt(i, 2)).trim();
			if(attributeName.length()>0) {
				currentAttributes.add(attributeName);
				String[] cardinality = new String[]{
					attributeName,
					attributeFromCardinality,
					attributeToCardinality
				};
				currentCardinalities.add(cardinality);
			}
		}

		// Names found only in the table are added and names found only in the model are removed.
		// Names in both keep their place, and only their cardinalities are checked below.
		Set<String> newAttributes = new HashSet<String>();
		newAttributes.addAll(currentAttributes);
		newAttributes.removeAll(oldAttributes);

		Set<String> deletedAttributes = new HashSet<String>();
		deletedAttributes.addAll(oldAttributes);
		deletedAttributes.removeAll(currentAttributes);

		if(newAttributes.size() > 0 || deletedAttributes.size() > 0) {
		}

		// LOGGING
		logger.fine(Messages.formatMessage(NEW_ATTRIBUTES_LOG_MESSAGE, newAttributes));
		logger.fine(Messages.formatMessage(DELETED_ATTRIBUTES_LOG_MESSAGE, deletedAttributes));

		for(String attributeName : newAttributes) {
			try {
				editor.addAttribute(saveEntityName, attributeName);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}

		for(String attributeName : deletedAttributes) {
			try {
				editor.removeAttribute(saveEntityName, attributeName);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
		
		// Compare the old cardinalities and current ones.
		Set<String> changedAttributes = new HashSet<String>();
		// Both cardinalities are written for every attribute left in the table, whether they
		// changed or not. Example: old Order has from "1" and to "*"; a row Order with to "*" and
		// from "n" differs in from, so Order is logged and set to n and *. A new attribute saved
		// at 1/1 is not reported as changed.
		for(String attribute : currentAttributes) {
			String fromCardinality = "1";
			String toCardinality = "1";
			for(String[] oldCardinality : oldCardinalities) {
				if(oldCardinality[0].equals(attribute)) {
					fromCardinality = oldCardinality[1];
					toCardinality = oldCardinality[2];
					break;
				}
			}
			// When a name has duplicate rows, the first array met in HashSet iteration order wins,
			// which need not be the first table row.
			for(String[] newCardinality : currentCardinalities) {
				if(newCardinality[0].equals(attribute)) {
					if(!(fromCardinality.equals(newCardinality[1]) && toCardinality.equals(newCardinality[2]))) {
						changedAttributes.add(attribute);
					}
					fromCardinality = newCardinality[1];
					toCardinality = newCardinality[2];
					break;
				}
			}
			try {
				editor.setAttributeFromCardinal(saveEntityName, attribute, fromCardinality);
				editor.setAttributeToCardinal(saveEntityName, attribute, toCardinality);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
		
		if(changedAttributes.size()>0) {
		}
		logger.fine(Messages.formatMessage(CHANGED_ATTRIBUTES_LOG_MESSAGES, changedAttributes));
	}
	
}
