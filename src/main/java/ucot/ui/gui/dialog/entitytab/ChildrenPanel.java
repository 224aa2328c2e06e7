/*
 * Edits an entity's children in a one-column table whose cells use an entity combo box that leaves
 * out the entity itself. load lists the current children, and the buttons add an empty row or
 * remove the selected one. save compares the table with the editor's children, adds new ones,
 * removes missing ones and logs both sets.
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

public class ChildrenPanel extends JTableEntityPropertiesTab {

	private static final long serialVersionUID = 4303304569865873821L;
	protected static final String NEW_CHILDREN_LOG_MESSAGE = Messages.getString("EntityPropertiesDialog.NEW_CHILDREN_LOG_MESSAGE");
	protected static final String DELETED_CHILDREN_LOG_MESSAGE = Messages.getString("EntityPropertiesDialog.DELETED_CHILDREN_LOG_MESSAGE");
	
	protected static String NEW_CHILD_BUTTON = Messages.getString("EntityPropertiesDialog.NEW_CHILD_BUTTON");
	protected static String DELETE_CHILD_BUTTON = Messages.getString("EntityPropertiesDialog.DELETE_CHILD_BUTTON");
	protected static final String NEW_CHILD_BUTTON_ACTION = "NEW_CHILD";
	protected static final String DELETE_CHILD_BUTTON_ACTION = "DELETE_CHILD";

	protected static final String[] CHILDREN_TABLE_COLUMNS = new String[]{
		Messages.getString("EntityPropertiesDialog.CHILD_COLUMN_NAME")
	};
	protected static String CHILDREN_TAB_HEADER = Messages.getString("EntityPropertiesDialog.CHILDREN_TAB_HEADER");

	private final static Logger logger = Logger.getLogger("ucot.gui");

	public ChildrenPanel() {
		super(CHILDREN_TAB_HEADER, CHILDREN_TABLE_COLUMNS);
		addButton(NEW_CHILD_BUTTON, NEW_CHILD_BUTTON_ACTION);
		addButton(DELETE_CHILD_BUTTON, DELETE_CHILD_BUTTON_ACTION);
	}

	/**
	 * save ignores an empty row until a name is entered.
	 */
	private void newChildButtonClicked() {
		Vector<String> row = new Vector<String>();
		row.add("");
		getModel().addRow(row);
	}

	/**
	 * Stops any open edit first so the typed value is committed before the row goes; with no
	 * selection nothing changes.
	 */
	private void deleteChildButtonClicked() {
		if(getTable().isEditing()) {
			getTable().getCellEditor().stopCellEditing();
		}
		if(getTable().getSelectedRow()<0) {
			return;
		}
		getModel().removeRow(getTable().getSelectedRow());
	}

	public void action(String cmd) {
		if(NEW_CHILD_BUTTON_ACTION.equals(cmd)) {
			newChildButtonClicked();
			return;
		}
		if(DELETE_CHILD_BUTTON_ACTION.equals(cmd)) {
			deleteChildButtonClicked();
			return;
		}
	}
	public void save(AnalyzeModel analyzeModel, String saveEntityName) {
		super.save(analyzeModel, saveEntityName);
		ModelEditor editor = analyzeModel.getEditor();
		// Get the old children
		Set<String> oldChildren = editor.getChildren(saveEntityName);
		Set<String> currentChildren = new HashSet<String>();
		// This reads tableModel directly, the same model getModel returns. Names are trimmed, and
		// blank rows or rows holding the entity's own name are skipped, so this save never adds an
		// entity as its own child. Duplicate rows merge in the set.
		for(int i=0;i<tableModel.getRowCount();i++) {
			String childName = ((String) tableModel.getValueAt(i, 0)).trim();
			if(childName.length() > 0 && !childName.equals(saveEntityName)) {
				currentChildren.add(childName);
			}
		}

		Set<String> newChildren = new HashSet<String>();
		newChildren.addAll(currentChildren);
		newChildren.removeAll(oldChildren);
		Set<String> deletedChildren = new HashSet<String>();
		deletedChildren.addAll(oldChildren);
		deletedChildren.removeAll(currentChildren);

		if(newChildren.size() > 0 || deletedChildren.size() > 0) {
		}

		logger.fine(Messages.formatMessage(NEW_CHILDREN_LOG_MESSAGE, newChildren));
		logger.fine(Messages.formatMessage(DELETED_CHILDREN_LOG_MESSAGE, deletedChildren));

		// A new name is added only if it is an existing entity; other names are skipped silently.
		// Removals need no such check because they come from the editor's own children set.
		Set<String> entityNames = editor.getEntityNames();

		for(String childName : newChildren) {
			if(!childName.equals(saveEntityName) && entityNames.contains(childName)) {
				try {
					editor.addChild(saveEntityName, childName);
				} catch (NoSuchEntityException e) {
					e.printStackTrace();
				}
			}
		}

		for(String childName : deletedChildren) {
			try {
				editor.removeChild(saveEntityName, childName);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}
	}

	public void load(AnalyzeModel analyzeModel, String loadEntityName) {
		super.load(analyzeModel, loadEntityName);
		// This follows super.load because setColumns rebuilds the columns and would discard this
		// editor. Passing false keeps the entity itself out of the choices.
		updateCellEditor(analyzeModel, loadEntityName, 0, false);
		Set<String> children = analyzeModel.getEditor().getChildren(loadEntityName);

		for(String child : children) {
			// A child that is the entity itself is shown as SELF_POINTER_NAME.
			if(child.equals(loadEntityName)) {
				child = SELF_POINTER_NAME;
			}
			Vector<String> row = new Vector<String>();
			row.addElement(child);
			getModel().addRow(row);
		}
	}
}
