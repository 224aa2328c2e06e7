package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import ucot.Messages;
import ucot.model.AnalyzeModel;
import ucot.model.ModelEditor;
import ucot.model.NoSuchEntityException;
import ucot.ui.gui.GraphicalUI;
import ucot.ui.gui.dialog.entitytab.AttributesPanel;
import ucot.ui.gui.dialog.entitytab.ChildrenPanel;
import ucot.ui.gui.dialog.entitytab.EntityPropertiesEditor;
import ucot.ui.gui.dialog.entitytab.MethodsPanel;
import ucot.ui.gui.dialog.entitytab.ParentsPanel;

/**
 * Lets the user modify properties of entities, like methods and relationships.
 */
public class EntityPropertiesDialog extends JDialog {

	private static final long serialVersionUID = -3386954136246879640L;

	// For referencing structures in the GraphicalUI
	private GraphicalUI owner;

	// The entity we are working with
	private String selectedEntityName;

	// Panels for entity's relationships
	private JTabbedPane entityPropertiesTabbedPane;

	private AnalyzeModel analyzeModel;

	// Main property fields
	private JTextField entityName = new JTextField(
			Messages.getString("EntityPropertiesDialog.ENTITY_NAME")); //$NON-NLS-1$

	private JComboBox entityType = new JComboBox();

	// Labels
	private static final String ENTITY_NAME = Messages
			.getString("EntityPropertiesDialog.ENTITY_NAME"); //$NON-NLS-1$

	private static final String ENTITY_TYPE = Messages
			.getString("EntityPropertiesDialog.ENTITY_TYPE"); //$NON-NLS-1$

	private static final String ENTITY_NO_TYPE_DESCRIPTION = Messages
			.getString("EntityPropertiesDialog.ENTITY_NO_TYPE_DESCRIPTION"); //$NON-NLS-1$

	// Other messages
	protected static final String DIALOG_HEADER = Messages
			.getString("EntityPropertiesDialog.DIALOG_HEADER"); //$NON-NLS-1$

	protected static final String ENTITY_NAME_CHANGED_LOG_MESSAGE = Messages
			.getString("EntityPropertiesDialog.ENTITY_NAME_CHANGED_LOG_MESSAGE"); //$NON-NLS-1$

	// Buttons

	protected static String MAIN_OK_BUTTON = Messages
			.getString("EntityPropertiesDialog.MAIN_OK_BUTTON"); //$NON-NLS-1$

	protected static String MAIN_CANCEL_BUTTON = Messages
			.getString("EntityPropertiesDialog.MAIN_CANCEL_BUTTON"); //$NON-NLS-1$

	protected static String DELETE_ENTITY_BUTTON = Messages
			.getString("EntityPropertiesDialog.DELETE_ENTITY_BUTTON"); //$NON-NLS-1$

	// Main properties panel

	protected static final String MAIN_PROPERTIES_HEADER = Messages
			.getString("EntityPropertiesDialog.MAIN_PROPERTIES_HEADER"); //$NON-NLS-1$

	// Tab keys
	public static final String METHODS_TAB_KEY = "METHODS"; //$NON-NLS-1$

	public static final String PARENTS_TAB_KEY = "PARENTS"; //$NON-NLS-1$

	public static final String CHILDREN_TAB_KEY = "CHILDREN"; //$NON-NLS-1$

	public static final String ATTRIBUTES_TAB_KEY = "ATTRIBUTES"; //$NON-NLS-1$

	// Action strings
	protected static final String MAIN_OK_BUTTON_ACTION = "MAIN_OK"; //$NON-NLS-1$

	protected static final String MAIN_CANCEL_BUTTON_ACTION = "MAIN_CANCEL"; //$NON-NLS-1$

	protected static final String DELETE_ENTITY_BUTTON_ACTION = "DELETE_ENTITY"; //$NON-NLS-1$

	// Tab setting
	private Object[] tabs = { new MethodsPanel(), new ParentsPanel(),
			new ChildrenPanel(), new AttributesPanel() };

	private String[] tabKeys = { METHODS_TAB_KEY, PARENTS_TAB_KEY,
			CHILDREN_TAB_KEY, ATTRIBUTES_TAB_KEY };

	private Map<String, JComponent> tabMap = new HashMap<String, JComponent>();

	// Logger
	private final static Logger logger = Logger.getLogger("ucot.gui"); //$NON-NLS-1$

	private Collection<EntityPropertiesEditor> entityTabs = new Vector<EntityPropertiesEditor>();

	/**
	 * A button listener added to all buttons in the dialog.
	 */
	private ActionListener buttonListener = new ActionListener() {

		private ModelEditor editor;

		// Called only after the OK handler has rejected a blank name, so the trimmed text has at
		// least one character and charAt(0) cannot fail.
		private void updateEntityName() {
			String newName = entityName.getText().trim();
			// Only the first letter is upper-cased and the rest is kept as typed, so "order item"
			// becomes "Order item".
			char firstLetter = Character.toUpperCase(newName.charAt(0));
			newName = Character.valueOf(firstLetter) + newName.substring(1);

			// Skips the update only when the name is unchanged and the entity already exists; an
			// unchanged name for an entity missing from the model still goes on to create it.
			if (!selectedEntityName.equals(newName)
					|| !analyzeModel.getEditor().containsEntity(newName)) {
				logger.fine(Messages.formatMessage(ENTITY_NAME_CHANGED_LOG_MESSAGE, selectedEntityName, newName));
				owner.setChanged(true);

				// Renaming onto an existing entity merges the two: the tabs reload from the
				// target, then the old entity is removed. This runs before the tabs are saved, so
				// the dialog's own edits in the tabs are replaced by the target's data.
				if (analyzeModel.getEditor().containsEntity(newName)) {
					// Two entities are being joined
					for (EntityPropertiesEditor tab : entityTabs) {
						tab.load(analyzeModel, newName);
					}
					editor.removeEntity(selectedEntityName);

				} else {
					if (!analyzeModel.getEditor().containsEntity(
							selectedEntityName)) {
						// There was no entity formerly
						editor.addEntity(newName);
					} else {
						try {
							editor.changeEntityName(selectedEntityName, newName);
						} catch (NoSuchEntityException e) {
							e.printStackTrace();
						}
					}
				}
				// From here on the tabs and the type are saved under the new name, so this must
				// stay last in the rename steps.
				selectedEntityName = newName;
			}
		}

		private void updateEntityType() {
			// Entity Type
			Object selected = entityType.getSelectedItem();
			// An empty combo box leaves the stored type unchanged instead of clearing it.
			if (selected == null) {
				return;
			}
			String newType = selected.toString();

			if ("".equals(newType)) { //$NON-NLS-1$
				return;
			}

			// The placeholder item is translated back to a null type, so the localized description
			// text is never stored as a type name.
			if (ENTITY_NO_TYPE_DESCRIPTION.equals(newType)) {
				// No type
				analyzeModel.getEditor().setEntityType(selectedEntityName, null);
			} else {
				// Set the new entity type to the model
				analyzeModel.getEditor().setEntityType(selectedEntityName,
						newType);
			}
		}

		// Order matters: the name is applied first so that the type and the tab contents are
		// written to the entity under its final name, all between the start and ready signals.
		private void mainOKButtonClicked() {
			// Entities without a name are rejected
			if (entityName.getText().trim().length() <= 0) {

				owner.printWarning("Each entity must have a name!"); //$NON-NLS-1$
				return;
			}
			// Paired with readySignal below; the early return above happens before this call, so a
			// rejected name never leaves an unmatched start signal.
			analyzeModel.getEditor().updationStartedSignal();

			// Entity Name
			updateEntityName();

			// Entity Type
			updateEntityType();

			// Save to the entity's model
			for (EntityPropertiesEditor tab : entityTabs) {
				tab.save(analyzeModel, selectedEntityName);
			}

			// The entity tabs might wish to update some visual
			// representation
			analyzeModel.getEditor().readySignal();
			EntityPropertiesDialog.this.dispose();
		}

		private void mainCancelButtonClicked() {
			EntityPropertiesDialog.this.dispose();
		}

		private void deleteEntityButtonClicked() {
			analyzeModel.getEditor().removeEntity(selectedEntityName);
			EntityPropertiesDialog.this.dispose();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Taken fresh on every click because the model is only known after
			// modifyEntityProperties, not when the listener is created.
			this.editor = analyzeModel.getEditor();

			if (MAIN_OK_BUTTON_ACTION.equals(e.getActionCommand())) {
				mainOKButtonClicked();
				return;
			}

			if (MAIN_CANCEL_BUTTON_ACTION.equals(e.getActionCommand())) {
				mainCancelButtonClicked();
				return;
			}

			if (DELETE_ENTITY_BUTTON_ACTION.equals(e.getActionCommand())) {
				deleteEntityButtonClicked();
				return;
			}
		}
	};

	/**
	 * Constructs the dialog.
	 * 
	 * @param owner
	 * @throws HeadlessException
	 */
	public EntityPropertiesDialog(GraphicalUI owner) throws HeadlessException {
		super(owner, DIALOG_HEADER);

		this.owner = owner;
		setLayout(new BorderLayout());

		entityPropertiesTabbedPane = new JTabbedPane();

		// Buttons that are in al views and shall remain locked in the bottom of
		// the window
		JPanel mainButtonsPanel = new JPanel();
		// The panel for the entity's main properties
		JPanel mainPropertiesPanel = new JPanel();
		mainPropertiesPanel.setLayout(new BorderLayout());

		// Create tabs
		int count = 0;
		// tabs and tabKeys are matched by position, so both arrays must keep the same order and
		// length. count advances for rejected tabs too, so the keys stay aligned.
		for (Object tab : tabs) {
			if (tab instanceof EntityPropertiesEditor) {
				entityTabs.add((EntityPropertiesEditor) tab);
				// The component stored here is the one added to the tabbed pane below, which is
				// what lets showTabFor select it.
				tabMap.put(tabKeys[count],
						((EntityPropertiesEditor) tab).getComponent());

			} else {
				logger.severe(Messages.formatMessage(
						Messages
								.getString("EntityPropertiesDialog.UNKNONW_TAB_TYPE"),  //$NON-NLS-1$
								tab.getClass().toString())); 
			}

			count++;
		}

		// Main layout
		getContentPane().add(mainButtonsPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPropertiesPanel, BorderLayout.NORTH);
		getContentPane().add(entityPropertiesTabbedPane, BorderLayout.CENTER);

		// Populate tabbed pane
		for (EntityPropertiesEditor tab : entityTabs) {
			entityPropertiesTabbedPane.addTab(tab.getTabName(),
					tab.getComponent());
		}

		// Main properties panel
		mainPropertiesPanel.setBorder(BorderFactory
				.createTitledBorder(MAIN_PROPERTIES_HEADER));

		// Main properties panels
		JPanel mainPropertiesLabelsPanel = new JPanel();
		JPanel mainPropertiesTextsPanel = new JPanel();

		// The main properties panel is split into two: the labels on the
		// left and the input fields on the right, placed with a GridBag layout.

		// Main layout (grid bag)
		GridBagLayout mainPropertiesLayout = new GridBagLayout();
		mainPropertiesPanel.setLayout(mainPropertiesLayout);

		// Main properties layout - labels
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.ipadx = 5;

		mainPropertiesPanel.add(mainPropertiesLabelsPanel, c);

		// Main properties layout - texts
		c = new GridBagConstraints();
		// RELATIVE places the field column right after the label column in row 0.
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		mainPropertiesPanel.add(mainPropertiesTextsPanel, c);

		// Texts
		mainPropertiesTextsPanel.setLayout(new BorderLayout());
		mainPropertiesTextsPanel.add(this.entityName, BorderLayout.NORTH);
		mainPropertiesTextsPanel.add(this.entityType, BorderLayout.SOUTH);

		// Labels
		mainPropertiesLabelsPanel.setLayout(new BorderLayout());

		JLabel entityNameLabel = new JLabel(ENTITY_NAME);
		mainPropertiesLabelsPanel.add(entityNameLabel, BorderLayout.NORTH);

		JLabel entityTypeLabel = new JLabel(ENTITY_TYPE);
		mainPropertiesLabelsPanel.add(entityTypeLabel, BorderLayout.SOUTH);

		// Main properties' buttons
		JButton b = new JButton(MAIN_OK_BUTTON);
		b.setActionCommand(MAIN_OK_BUTTON_ACTION);
		b.addActionListener(buttonListener);
		mainButtonsPanel.add(b);

		b = new JButton(MAIN_CANCEL_BUTTON);
		b.setActionCommand(MAIN_CANCEL_BUTTON_ACTION);
		b.addActionListener(buttonListener);
		mainButtonsPanel.add(b);

		b = new JButton(DELETE_ENTITY_BUTTON);
		b.setActionCommand(DELETE_ENTITY_BUTTON_ACTION);
		b.addActionListener(buttonListener);
		mainButtonsPanel.add(b);

		pack();
	}

	/**
	 * Initializes the dialog.
	 * 
	 * @param entityName
	 */
	public AnalyzeModel modifyEntityProperties(String entityName,
			AnalyzeModel model) {
		// Both fields must be set before initializeDialog, which reads them.
		this.selectedEntityName = entityName;
		this.analyzeModel = model;
		initializeDialog();
		setVisible(true);
		// The model is returned once setVisible returns. That happens when the user closes the
		// dialog only if the dialog is modal; this dialog is created without the modal flag.
		return analyzeModel;
	}

	/**
	 * Initializes the dialog and views.
	 */
	private void initializeDialog() {

		// Select first visible tab
		entityPropertiesTabbedPane.setSelectedIndex(0);

		entityName.setText(selectedEntityName);

		// Select type
		entityType.removeAllItems();

		entityType.addItem(ENTITY_NO_TYPE_DESCRIPTION);
		for (String type : owner.entityTypes) {
			entityType.addItem(type);
		}

		// An entity whose type is stored as an empty string shows the no-type item. Any other
		// value is selected by equality, and a value that is not in the list leaves the selection
		// unchanged.
		if ("".equals(analyzeModel.getEditor().getEntityType(
				selectedEntityName))) {
			// Select the "no-subclass" -item
			entityType.setSelectedIndex(0);
		} else {
			entityType.setSelectedItem(analyzeModel.getEditor().getEntityType(
					selectedEntityName));
		}

		// Load all entity tabs
		for (EntityPropertiesEditor tab : entityTabs) {
			// Clear tab for safety's sake
			tab.clear();
			// Load properties to control
			tab.load(analyzeModel, selectedEntityName);
		}
	}

	/**
	 * Shows the entity properties dialog.
	 * 
	 * @param owner
	 * @param entityName
	 */
	public static AnalyzeModel showDialog(GraphicalUI owner, String entityName,
			AnalyzeModel model) {
		EntityPropertiesDialog entityPropertiesDialog = new EntityPropertiesDialog(
				owner);
		return entityPropertiesDialog
				.modifyEntityProperties(entityName, model);
	}

	/**
	 * Shows the tab for the given key, or the first tab if there is none.
	 * 
	 * @param key
	 *            one of the XXX_TAB_KEY definitions
	 */
	public void showTabFor(String key) {
		// An unknown or null key falls back to the first tab, so the tabbed pane must have at
		// least one tab.
		Component comp = null;
		if (key != null) {
			comp = tabMap.get(key);
		}
		if (comp == null) {
			comp = entityPropertiesTabbedPane.getComponentAt(0);
		}

		entityPropertiesTabbedPane.setSelectedComponent(comp);
	}

}
