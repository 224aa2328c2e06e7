/*
 * Edits an entity's methods, and the entities each method influences, as a two-column table of
 * method name and target. load fills the table from the model's editor with one row per
 * method-target pair. save reads the rows back, compares them with what the model already holds,
 * and applies only the differences through ModelEditor. The base class supplies the table, its
 * model, the buttons and the cell editors, and action routes the two button commands to the row
 * handlers. In the target column the entity's own name is shown as SELF_POINTER_NAME, and save
 * turns it back into the name.
 */
package ucot.ui.gui.dialog.entitytab;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import ucot.Messages;
import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;
import ucot.model.NoSuchEntityException;

/**
 * 
 * This Panel manages the GUI for the methods of an entity.
 * 
 * These methods are defined in our model as:
 * 
 * An entity has methods, a method can influence other entities.
 */
public class MethodsPanel extends JTableEntityPropertiesTab {

	private static final long serialVersionUID = -5071995337843998163L;

	protected final static String NEW_METHODS_LOG_MESSAGE = Messages
			.getString("MethodsPanel.NEW_METHODS_LOG_MESSAGE"); //$NON-NLS-1$

	protected final static String DELETED_METHODS_LOG_MESSAGE = Messages
			.getString("MethodsPanel.DELETED_METHODS_LOG_MESSAGE"); //$NON-NLS-1$

	protected final static String CHANGED_METHODS_LOG_MESSAGE = Messages
			.getString("MethodsPanel.CHANGED_METHODS_LOG_MESSAGE"); //$NON-NLS-1$

	protected static String NEW_METHOD_BUTTON = Messages
			.getString("EntityPropertiesDialog.NEW_METHOD_BUTTON"); //$NON-NLS-1$

	protected static String DELETE_METHOD_BUTTON = Messages
			.getString("EntityPropertiesDialog.DELETE_METHOD_BUTTON"); //$NON-NLS-1$

	protected final static String NEW_METHOD_BUTTON_ACTION = "NEW_METHOD"; //$NON-NLS-1$

	protected final static String DELETE_METHOD_BUTTON_ACTION = "DELETE_METHOD"; //$NON-NLS-1$

	protected static String METHODS_TAB_HEADER = Messages
			.getString("EntityPropertiesDialog.METHODS_TAB_HEADER"); //$NON-NLS-1$

	/**
	 * Column 0 holds the method name and column 1 the target entity; load and save address cells
	 * by these indices.
	 */
	protected final static String[] METHODS_TABLE_COLUMNS = {
			Messages.getString("EntityPropertiesDialog.METHOD_COLUMN_NAME"), //$NON-NLS-1$
			Messages
					.getString("EntityPropertiesDialog.METHOD_TARGET_COLUMN_NAME") }; //$NON-NLS-1$

	/**
	 * Both cells start as empty strings rather than null, so save's trim always has a string, and
	 * the row is ignored until a method name is typed.
	 */
	private void newMethodButtonClicked() {
		Vector<String> row = new Vector<String>();
		row.add(""); //$NON-NLS-1$
		row.add(""); //$NON-NLS-1$
		getModel().addRow(row);
	}

	/**
	 * Cancelling discards any text still being typed in a cell before the row goes. With no row
	 * selected, nothing is removed.
	 */
	private void deleteMethodButtonClicked() {
		if (getTable().isEditing()) {
			getTable().getCellEditor().cancelCellEditing();
		}
		if (getTable().getSelectedRow() < 0) {
			return;
		}
		getModel().removeRow(getTable().getSelectedRow());
	}

	/**
	 * Commands other than the two button actions are ignored.
	 */
	@Override
	public void action(String cmd) {
		if (NEW_METHOD_BUTTON_ACTION.equals(cmd)) {
			newMethodButtonClicked();
			return;
		}
		if (DELETE_METHOD_BUTTON_ACTION.equals(cmd)) {
			deleteMethodButtonClicked();
			return;
		}

	}

	private static final Logger logger = Logger.getLogger("ucot.gui"); //$NON-NLS-1$

	public MethodsPanel() {
		super(METHODS_TAB_HEADER, METHODS_TABLE_COLUMNS);

		addButton(NEW_METHOD_BUTTON, NEW_METHOD_BUTTON_ACTION);
		addButton(DELETE_METHOD_BUTTON, DELETE_METHOD_BUTTON_ACTION);

	}

	@Override
	public void load(AnalyzeModel analyzeModel, String loadEntityName) {
		super.load(analyzeModel, loadEntityName);

		// Only the target column gets the entity-name editor; method names stay free text.
		updateCellEditor(analyzeModel, loadEntityName, 1 /*
														 * editor for the
														 * target entity
														 */, true);

		Set<String> methods = analyzeModel.getEditor().getMethodNames(
				loadEntityName);
		for (String method : methods) {
			Set<String> targets = analyzeModel.getEditor()
					.getEntitiesInfluencedByMethod(loadEntityName, method);
			// A method with no targets still gets one row, with an empty target, so it stays
			// visible and is kept on the next save. For entity A with method m influencing {A, B},
			// the rows are (m, SELF_POINTER_NAME) and (m, B).
			if (targets.size() > 0) {
				for (String target : targets) {
					Vector<String> row = new Vector<String>();
					row.addElement(method);

					if (target.equals(loadEntityName)) {
						target = SELF_POINTER_NAME;
					}
					row.addElement(target);
					getModel().addRow(row);
				}
			} else {
				Vector<String> row = new Vector<String>();
				row.addElement(method);
				row.addElement("");
				getModel().addRow(row);
			}
		}

	}

	@Override
	public void save(AnalyzeModel analyzeModel, String saveEntityName) {
		super.save(analyzeModel, saveEntityName);
		ModelEditor editor = analyzeModel.getEditor();

		Map<String, Set<String>> methodEntityRelations = new HashMap<String, Set<String>>();

		Set<String> oldMethods = analyzeModel.getEditor().getMethodNames(
				saveEntityName);

		Set<String> currentMethods = new HashSet<String>();
		for (int i = 0; i < getModel().getRowCount(); i++) {
			// Cells are cast to String and trimmed, so every cell must hold a String.
			String methodName = ((String) getModel().getValueAt(i, 0)).trim();
			String entityName = ((String) getModel().getValueAt(i, 1)).trim();
			if (entityName.equals(SELF_POINTER_NAME)) {
				entityName = saveEntityName;
			}

			// A row with a blank method name is dropped whole. A blank target keeps the method but
			// adds no influence. Rows (m, ""), (m, B) and (n, "") give {m: {B}, n: {}}.
			if (methodName.length() > 0) {
				currentMethods.add(methodName);
				Set<String> list = methodEntityRelations.get(methodName);
				if (list == null) {
					list = new HashSet<String>();
					methodEntityRelations.put(methodName, list);
				}
				if (entityName.length() > 0) {
					list.add(entityName);
				}
			}
		}

		// With old methods {m, k} and current {m, n}, the new set is {n}, the deleted set is {k},
		// and the possibly changed set is {m}.
		Set<String> newMethods = new HashSet<String>();
		newMethods.addAll(currentMethods);
		newMethods.removeAll(oldMethods);

		Set<String> deletedMethods = new HashSet<String>();
		deletedMethods.addAll(oldMethods);
		deletedMethods.removeAll(currentMethods);

		// Old minus deleted equals old intersected with current, so each of these methods has an
		// entry in methodEntityRelations and the lookup below never returns null.
		Set<String> possiblyChangedMethods = new HashSet<String>();
		possiblyChangedMethods.addAll(oldMethods);
		possiblyChangedMethods.removeAll(deletedMethods);

		if ((newMethods.size() > 0) || (deletedMethods.size() > 0)
				|| (possiblyChangedMethods.size() > 0)) {
		}

		// The method is added before its influences, which refer to it. A failure is printed and
		// the loop goes on with the next target or method.
		for (String methodName : newMethods) {
			try {
				editor.addMethod(saveEntityName, methodName);
				Set<String> currentEntities = methodEntityRelations
						.get(methodName);
				for (String entity : currentEntities) {
					try {
						editor.addEntityInfluenceByMethod(saveEntityName,
								methodName, entity);
					} catch (AnalyzeModelException e) {
						e.printStackTrace();
					}
				}

			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
		}

		// Removing a method that the model no longer has prints the exception and moves on to the
		// next one.
		for (String methodName : deletedMethods) {
			try {
				editor.removeMethod(saveEntityName, methodName);
			} catch (NoSuchEntityException e) {
				e.printStackTrace();
			}

		}

		// A method counts as changed only when its influence set differed, whether or not the add
		// or remove calls then succeeded.
		Set<String> changedMethods = new HashSet<String>();
		for (String methodName : possiblyChangedMethods) {
			Set<String> oldEntities = editor.getEntitiesInfluencedByMethod(
					saveEntityName, methodName);
			Set<String> currentEntities = methodEntityRelations.get(methodName);

			// Targets in the table but not in the model are added, and those in the model but not
			// in the table are removed; an unchanged method makes no editor calls.
			Set<String> missingEntities = new HashSet<String>();
			missingEntities.addAll(currentEntities);
			missingEntities.removeAll(oldEntities);

			Set<String> unnecessaryEntities = new HashSet<String>();
			unnecessaryEntities.addAll(oldEntities);
			unnecessaryEntities.removeAll(currentEntities);

			for (String entity : missingEntities) {
				try {
					editor.addEntityInfluenceByMethod(saveEntityName,
							methodName, entity);
				} catch (AnalyzeModelException e) {
					e.printStackTrace();
				}
			}
			for (String entity : unnecessaryEntities) {
				try {
					editor.removeEntityInfluenceByMethod(saveEntityName,
							methodName, entity);
				} catch (AnalyzeModelException e) {
					e.printStackTrace();
				}
			}

			if ((missingEntities.size() > 0) || (unnecessaryEntities.size() > 0)) {
				changedMethods.add(methodName);

			}
		}

		// The three sets are logged at FINE after all edits have been applied.
		logger.fine(Messages.formatMessage(NEW_METHODS_LOG_MESSAGE, newMethods));
		logger.fine(Messages.formatMessage(DELETED_METHODS_LOG_MESSAGE,
				deletedMethods));
		logger.fine(Messages.formatMessage(CHANGED_METHODS_LOG_MESSAGE,
				changedMethods));
	}
}
