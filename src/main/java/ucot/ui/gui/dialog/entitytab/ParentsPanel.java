/*
 * Edits the parents of an entity as a one-column table of names. load lists the model's parents
 * and shows the entity's own name as SELF_POINTER_NAME. save gathers the non-blank rows, compares
 * them with the model's current parents, and adds or removes only the difference through
 * ModelEditor. action routes the two button commands to handlers that add a blank row or remove
 * the selected one.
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
import ucot.model.NoSuchEntityException;

public class ParentsPanel extends JTableEntityPropertiesTab {

	private static final long serialVersionUID = 4325462850141268992L;

	protected final static String NEW_PARENTS_LOG_MESSAGE = Messages
			.getString("EntityPropertiesDialog.NEW_PARENTS_LOG_MESSAGE"); //$NON-NLS-1$

	protected final static String DELETED_PARENTS_LOG_MESSAGE = Messages
			.getString("EntityPropertiesDialog.DELETED_PARENTS_LOG_MESSAGE"); //$NON-NLS-1$

	protected static String NEW_PARENT_BUTTON = Messages
			.getString("EntityPropertiesDialog.NEW_PARENT_BUTTON"); //$NON-NLS-1$

	protected static String DELETE_PARENT_BUTTON = Messages
			.getString("EntityPropertiesDialog.DELETE_PARENT_BUTTON"); //$NON-NLS-1$

	protected final static String NEW_PARENT_BUTTON_ACTION = "NEW_PARENT"; //$NON-NLS-1$

	protected final static String DELETE_PARENT_BUTTON_ACTION = "DELETE_PARENT"; //$NON-NLS-1$

	protected final static String[] PARENTS_TABLE_COLUMNS = { Messages
			.getString("EntityPropertiesDialog.PARENT_COLUMN_NAME") }; //$NON-NLS-1$

	protected static String PARENTS_TAB_HEADER = Messages
			.getString("EntityPropertiesDialog.PARENTS_TAB_HEADER"); //$NON-NLS-1$
	private final static Logger logger = Logger.getLogger("ucot.gui"); //$NON-NLS-1$

	public ParentsPanel() {
		super(PARENTS_TAB_HEADER, PARENTS_TABLE_COLUMNS);

		addButton(NEW_PARENT_BUTTON, NEW_PARENT_BUTTON_ACTION);
		addButton(DELETE_PARENT_BUTTON, DELETE_PARENT_BUTTON_ACTION);
	}

	private void newParentButtonClicked() {

		// The single cell starts as an empty string, which save skips until a name is typed.
		Vector<String> row = new Vector<String>();
		row.add(""); //$NON-NLS-1$
		getModel().addRow(row);
	}

	private void deleteParentButtonClicked() {

		if (getTable().isEditing()) {
			// Stopping the edit commits the typed text into the row before the selected row is
			// looked up and removed.
			getTable().getCellEditor().stopCellEditing();
		}

		if (getTable().getSelectedRow() < 0) {
			return;
		}
		getModel().removeRow(getTable().getSelectedRow());
	}

	@Override
	public void action(String cmd) {
		if (NEW_PARENT_BUTTON_ACTION.equals(cmd)) {
			newParentButtonClicked();
			return;
		}
		if (DELETE_PARENT_BUTTON_ACTION.equals(cmd)) {
			deleteParentButtonClicked();
			return;
		}

	}

	@Override
	public void save(AnalyzeModel analyzeModel, String saveEntityName) {
		super.save(analyzeModel, saveEntityName);

		ModelEditor editor = analyzeModel.getEditor();

		Set<String> oldParents = editor.getParents(saveEntityName);

		Set<String> currentParents = new HashSet<String>();
		// Names are trimmed, blanks and the entity's own name are skipped, and duplicate rows
		// collapse into one set entry.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String parentName = ((String) tableModel.getValueAt(i, 0)).trim();
			if (parentName.length() > 0 && // skip empty parent
					(!parentName.equals(saveEntityName))) { // skip yourself

				currentParents.add(parentName);
			}
		}

		// With old parents {P, Q} and rows Q and R, R is added and P is removed.
		Set<String> newParents = new HashSet<String>();
		newParents.addAll(currentParents);
		newParents.removeAll(oldParents);

		Set<String> deletedParents = new HashSet<String>();
		deletedParents.addAll(oldParents);
		deletedParents.removeAll(currentParents);

		if ((newParents.size() > 0) || (deletedParents.size() > 0)) {
		}
		logger.fine(Messages.formatMessage(NEW_PARENTS_LOG_MESSAGE, newParents));
		logger.fine(Messages.formatMessage(DELETED_PARENTS_LOG_MESSAGE,
				deletedParents));

		// A new parent is added only if it names an existing entity. Other names are dropped
		// without any report, so a mistyped parent is not saved.
		Set<String> entityNames = editor.getEntityNames();
		for (String parentName : newParents) {
			if (!parentName.equals(saveEntityName)
					&& entityNames.contains(parentName)) {
				try {
					editor.addParent(saveEntityName, parentName);
				} catch (NoSuchEntityException e) {
					// should never happen, as we check it above
					e.printStackTrace();
				}
			}
		}

		// Each failed removal is printed and the loop continues with the remaining parents.
		for (String parentName : deletedParents) {
			try {
				editor.removeParent(saveEntityName, parentName);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void load(AnalyzeModel analyzeModel, String loadEntityName) {
		super.load(analyzeModel, loadEntityName);

		// we need to specify the editor for all columns that present
		// entity names

		updateCellEditor(analyzeModel, loadEntityName, 0 /*
														 * editor for entity's
														 * parent
														 */, false);

		// Each parent becomes one row, and the entity's own name is replaced by SELF_POINTER_NAME.
		Set<String> parents = analyzeModel.getEditor().getParents(
				loadEntityName);
		for (String parent : parents) {

			if (parent.equals(loadEntityName)) {
				parent = SELF_POINTER_NAME;
			}
			Vector<String> row = new Vector<String>();
			row.addElement(parent);
			getModel().addRow(row);
		}
	}
}
