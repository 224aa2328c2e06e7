/*
 * Builds a modal settings dialog whose controls start from the owning GraphicalUI and its control
 * interface, grouped into four titled panels: general, external files, graph colours and entity
 * types. One shared listener routes the OK, Cancel and both browse buttons by action command. On
 * OK the chosen parser and heuristic go to the control interface, the two tool paths are checked,
 * colour labels are turned back into constant-style names, entity types are reconciled with the
 * analyze model, and the rest goes to the owner as properties. showDialog blocks until the dialog
 * hides, then reports which button closed it.
 */
package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import ucot.Messages;
import ucot.core.ControlInterface;
import ucot.exceptions.BadPropertyValueException;
import ucot.heuristic.HeuristicInterface;
import ucot.model.ModelEditor;
import ucot.parser.ParserInterface;
import ucot.ui.gui.GUIUtils;
import ucot.ui.gui.GraphicalUI;
import ucot.ui.gui.dot.DotColorModel;
import ucot.utils.Sets;
import ucot.utils.StringTools;

/**
 * Settings dialog
 */
public class SettingsDialog extends JDialog {
	private static final long serialVersionUID = 3186714875647715870L;
	/**
	 * Supplies every initial value shown in the dialog and receives every saved one.
	 */
	private GraphicalUI owner;
	
	private Logger logger = Logger.getLogger("ucot.ui");

	private ActionListener buttonListener;

	/**
	 * Starts as the cancel action, so closing the window by its frame or by Cancel yields cancel.
	 * Only the last step of mainOKButtonClicked switches it to the OK action.
	 */
	private String result = MAIN_CANCEL_BUTTON_ACTION;

	private JComboBox parserComboBox;
	private JComboBox heuristicComboBox;
	
	private JList typeList;
	private DefaultListModel typeListModel;
	
	/**
	 * Parallel with fileBrowserButtons: the browse button at index i fills the text field at index
	 * i. buttonBrowseClicked relies on this pairing, so a field and its button must always be
	 * added together.
	 */
	private Vector<JTextField> fileTextFields = new Vector<JTextField>();
	private Vector<JButton> fileBrowserButtons = new Vector<JButton>();
	/**
	 * Positions in fileTextFields recorded as each row is created, so mainOKButtonClicked can find
	 * the right field whatever order the rows are built in.
	 */
	private int dotPathIndex;
	private int epsToPDFpathIndex;
	
	/**
	 * Holds the colour selectors; normalColorIndex and highlightColorIndex record their positions,
	 * 0 and 1 in the current build order.
	 */
	private Vector<JComboBox> graphComboBoxes = new Vector<JComboBox>();
	private int normalColorIndex;
	private int highlightColorIndex;

	/**
	 * Action of the OK button in the dialog
	 */
	public static final String MAIN_OK_BUTTON_ACTION = "BUTTON_OK_CLICKED";
	/**
	 * Action of the CANCEL button in the dialog
	 */
	public static final String MAIN_CANCEL_BUTTON_ACTION = "BUTTON_CANCEL_CLICKED";
	/**
	 * Both browse buttons share this one command; buttonBrowseClicked tells them apart by the
	 * event source, not by the command.
	 */
	private static final String BROWSE_BUTTON_CLICKED = "BUTTON_BROWSE_CLICKED";
	
	private static final int HORIZONTAL_GAP = 10;
	private static final int VERTICAL_GAP = 5;
	
	/**
	 * The dialog window title
	 */
	public static final String DIALOG_TITLE = Messages.getString("SettingsDialog.TITLE"); //$NON-NLS-1$
	/**
	 * The OK button title
	 */
	public static final String MAIN_OK_BUTTON = Messages.getString("SettingsDialog.MAIN_OK_BUTTON"); //$NON-NLS-1$
	/**
	 * The CANCEL button title
	 */
	public static final String MAIN_CANCEL_BUTTON = Messages.getString("SettingsDialog.MAIN_CANCEL_BUTTON"); //$NON-NLS-1$
	/**
	 * The browse button title
	 */
	public static final String BROWSE_BUTTON_TITLE = Messages.getString("SettingsDialog.BROWSE_BUTTON"); //$NON-NLS-1$
	/**
	 * The dot path label
	 */
	public static final String DOT_PATH_LABEL = Messages.getString("SettingsDialog.DOT_PATH_LABEL"); //$NON-NLS-1$
	/**
	 * The EPS to PDF converter path label
	 */
	public static final String EPS_TO_PDF_PATH_LABEL = Messages.getString("SettingsDialog.EPS_TO_PDF_PATH_LABEL"); //$NON-NLS-1$
	/**
	 * The external files panel title
	 */
	public static final String EXTERNAL_FILES_TITLE = Messages.getString("SettingsDialog.EXTERNAL_FILES_TITLE"); //$NON-NLS-1$
	/**
	 * The general settings panel title
	 */
	public static final String GENERAL_SETTINGS_TITLE = Messages.getString("SettingsDialog.GENERAL_SETTINGS_TITLE"); //$NON-NLS-1$
	/**
	 * The graph settings panel title
	 */
	public static final String GRAPH_SETTINGS_TITLE = Messages.getString("SettingsDialog.GRAPH_SETTINGS_TITLE"); //$NON-NLS-1$
	/**
	 * The entity types panel title
	 */
	public static final String ENTITY_TYPE_TITLE = Messages.getString("SettingsDialog.ENTITY_TYPE_TITLE"); //$NON-NLS-1$
	/**
	 * The default parser label
	 */
	public static final String DEFAULT_PARSER_LABEL = Messages.getString("SettingsDialog.DEFAULT_PARSER_LABEL"); //$NON-NLS-1$
	/**
	 * The default heuristic label
	 */
	public static final String DEFAULT_HEURISTIC_LABEL = Messages.getString("SettingsDialog.DEFAULT_HEURISTIC_LABEL"); //$NON-NLS-1$
	/**
	 * The incorrect path to file question
	 */
	public static final String INCORRECT_PATH_TO_FILE_QUESTION = Messages.getString("SettingsDialog.INCORRECT_PATH_TO_FILE_QUESTION"); //$NON-NLS-1$
	/**
	 * The dot color label
	 */
	public static final String DOT_COLOR_LABEL = Messages.getString("SettingsDialog.DOT_COLOR_LABEL"); //$NON-NLS-1$
	/**
	 * The dot highlight color label
	 */
	public static final String DOT_HIGHLIGHT_COLOR_LABEL = Messages.getString("SettingsDialog.DOT_HIGHLIGHT_COLOR_LABEL"); //$NON-NLS-1$
	/**
	 * The question asked before entity types in use are removed
	 */
	public static final String ENTITY_TYPES_GOING_TO_BE_REMOVED_QUESTION = Messages.getString("SettingsDialog.ENTITY_TYPES_GOING_TO_BE_REMOVED_QUESTION"); //$NON-NLS-1$
	
	/**
	 * Constructor
	 * @param owner parent frame
	 * @throws HeadlessException
	 */
	public SettingsDialog(GraphicalUI owner) throws HeadlessException {
		// The true flag makes the dialog modal, so setVisible(true) in showDialog does not return
		// until a handler calls setVisible(false).
		super(owner, DIALOG_TITLE, true);

		this.owner = owner;
		
		// The vertical box stacks the panels in the order they are added, which puts the OK/Cancel
		// row at the bottom because it is added last.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		// Must run before the panels are built: createExternalFilesPanel attaches buttonListener
		// to the browse buttons, and a still-null listener would give them no handler.
		createButtonListener();
		
		// general
		getContentPane().add(createGeneralPanel());
		
		// external files settings
		getContentPane().add(createExternalFilesPanel());
		
		// graph view settings
		getContentPane().add(createGraphSettingsPanel());
		
		// diagram elements
		getContentPane().add(createEntityTypesPanel());
		
		// buttons
		// ok button
		JButton button = new JButton(MAIN_OK_BUTTON);
		button.setActionCommand(MAIN_OK_BUTTON_ACTION);
		button.addActionListener(buttonListener);
		buttonPanel.add(button);
		// cancel button
		button = new JButton(MAIN_CANCEL_BUTTON);
		button.setActionCommand(MAIN_CANCEL_BUTTON_ACTION);
		button.addActionListener(buttonListener);
		buttonPanel.add(button);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Sizes the window to the preferred sizes of its panels. After that it cannot be resized.
		pack();
		setResizable(false);
	}
	
	private JPanel createGraphSettingsPanel() {
		JPanel result = new JPanel();
		result.setBorder(BorderFactory.createTitledBorder(GRAPH_SETTINGS_TITLE));
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		JPanel row;
		JComboBox colorComboBox;
		
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(DOT_COLOR_LABEL), BorderLayout.WEST);
		colorComboBox = new JComboBox();
		for (DotColorModel.ColorModel color : DotColorModel.ColorModel.values()) {
			// Each enum constant is shown lower-cased with underscores as spaces, so a constant
			// named A_B appears as "a b". mainOKButtonClicked reverses this transform when saving.
			colorComboBox.addItem(color.toString().toLowerCase().replace('_', ' '));
		}
		// The theme's colour gets the same transform so it matches an item. If nothing matches,
		// the non-editable combo box keeps its first item selected.
		colorComboBox.setSelectedItem(owner.getColorTheme().getColor().toLowerCase().replace('_', ' '));
		row.add(colorComboBox, BorderLayout.CENTER);
		graphComboBoxes.add(colorComboBox);
		// The box was just appended, so its index is the last position.
		normalColorIndex = graphComboBoxes.size()-1;
		result.add(row);
	
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(DOT_HIGHLIGHT_COLOR_LABEL), BorderLayout.WEST);
		colorComboBox = new JComboBox();
		for (DotColorModel.ColorModel color : DotColorModel.ColorModel.values()) {
			colorComboBox.addItem(color.toString().toLowerCase().replace('_', ' '));
		}
		colorComboBox.setSelectedItem(owner.getColorTheme().getHighlight().toLowerCase().replace('_', ' '));
		row.add(colorComboBox, BorderLayout.CENTER);
		graphComboBoxes.add(colorComboBox);
		highlightColorIndex = graphComboBoxes.size()-1;
		result.add(row);
	
		return result;
	}

	private JPanel createExternalFilesPanel() {
		JPanel result = new JPanel();
		result.setBorder(BorderFactory.createTitledBorder(EXTERNAL_FILES_TITLE));
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		JPanel row;
		JTextField textField;
		JButton pathBrowseButton;
		
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(DOT_PATH_LABEL), BorderLayout.WEST);
		// Starts with the saved dot path. If the property is unset, the field starts empty.
		textField = new JTextField(owner.getProperties().getProperty(GraphicalUI.PROPERTY_DOT_PATH));
		row.add(textField, BorderLayout.CENTER);
		pathBrowseButton = new JButton(BROWSE_BUTTON_TITLE);
		pathBrowseButton.setActionCommand(BROWSE_BUTTON_CLICKED);
		pathBrowseButton.addActionListener(buttonListener);
		row.add(pathBrowseButton, BorderLayout.EAST);
		fileTextFields.add(textField);
		fileBrowserButtons.add(pathBrowseButton);
		// Records where the dot path field sits so mainOKButtonClicked can read it.
		dotPathIndex = fileTextFields.size()-1;
		result.add(row);
		
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(EPS_TO_PDF_PATH_LABEL), BorderLayout.WEST);
		textField = new JTextField(owner.getProperties().getProperty(GraphicalUI.PROPERTY_EPS_TO_PDF_PATH));
		row.add(textField, BorderLayout.CENTER);
		pathBrowseButton = new JButton(BROWSE_BUTTON_TITLE);
		pathBrowseButton.setActionCommand(BROWSE_BUTTON_CLICKED);
		pathBrowseButton.addActionListener(buttonListener);
		row.add(pathBrowseButton, BorderLayout.EAST);
		fileTextFields.add(textField);
		fileBrowserButtons.add(pathBrowseButton);
		// Records where the EPS to PDF field sits, which is position 1 after the dot path row.
		epsToPDFpathIndex = fileTextFields.size()-1;
		result.add(row);

		return result;
	}

	private JPanel createGeneralPanel() {
		JPanel result = new JPanel();
		result.setBorder(BorderFactory.createTitledBorder(GENERAL_SETTINGS_TITLE));
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
		JPanel row;
		
		// default parser
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(DEFAULT_PARSER_LABEL), BorderLayout.WEST);
		parserComboBox = new JComboBox();
		// The parser objects themselves are the items. The combo box shows their toString text,
		// and that text is what mainOKButtonClicked stores.
		List<ParserInterface> parsers = owner.getControlInterface().getParsers();
		for (ParserInterface parser : parsers) {
			parserComboBox.addItem(parser);
		}
		// Preselects the current parser by equality with the listed items.
		parserComboBox.setSelectedItem(owner.getControlInterface().getCurrentParser());
		row.add(parserComboBox, BorderLayout.CENTER);
		result.add(row);
		
		// default heuristic
		row = new JPanel();
		row.setLayout(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		row.add(new JLabel(DEFAULT_HEURISTIC_LABEL), BorderLayout.WEST);
		heuristicComboBox = new JComboBox();
		List<HeuristicInterface> heuristics = owner.getControlInterface().getHeuristics();
		for (HeuristicInterface heuristic : heuristics) {
			heuristicComboBox.addItem(heuristic);
		}
		// The heuristic selector is preselected the same way, from the current heuristic.
		heuristicComboBox.setSelectedItem(owner.getControlInterface().getCurrentHeuristic());
		row.add(heuristicComboBox, BorderLayout.CENTER);
		result.add(row);

		return result;
	}

	private JPanel createEntityTypesPanel() {
		JPanel result = new JPanel();
		result.setBorder(BorderFactory.createTitledBorder(ENTITY_TYPE_TITLE));
		result.setLayout(new FlowLayout());
		
		final JTextField newTypeTextField;
		
		JPanel listPane = new JPanel();
		// The list sits in a plain panel inside the scroll pane. The fixed preferred size keeps
		// the entity-type area small, and the scroll pane handles longer lists.
		JScrollPane scrollListPane = new JScrollPane(listPane);
		listPane.setLayout(new BorderLayout());
		scrollListPane.setPreferredSize(new Dimension(90, 110));
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		
		result.add(buttonPane);
		result.add(scrollListPane);
		
		typeListModel = new DefaultListModel();

		// Copies the owner's types into a local model. Add and Remove only edit this copy;
		// owner.entityTypes changes only in updateEntityTypes after OK.
		for (String type : owner.entityTypes) {
			typeListModel.addElement(type);
		}
		
		typeList = new JList(typeListModel);
		typeList.setLayoutOrientation(JList.VERTICAL);
		typeList.setVisibleRowCount(7);

		newTypeTextField = new JTextField(15);
		buttonPane.add(newTypeTextField);
		JButton addNewType = new JButton("Add new type");
		addNewType.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String newType = newTypeTextField.getText();
				// Blank or whitespace-only input is ignored. Other text is added untrimmed, and an
				// existing entry can be added again; such duplicates collapse when
				// updateEntityTypes builds its set.
				if (!"".equals(newType.trim())) {
					typeListModel.addElement(newType);
					newTypeTextField.setText("");
				}
			}
		});
		buttonPane.add(addNewType);
		JButton removeType = new JButton("Remove from list");
		removeType.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// getSelectedIndex returns -1 when no row is selected, so Remove then does
				// nothing.
				if (typeList.getSelectedIndex()!=-1) {
					typeListModel.remove(typeList.getSelectedIndex());
				}
			}
		});
		buttonPane.add(removeType);
		
		listPane.add(typeList);
		
		return result;
	}
	
	/** Calculates which types were added to the list and which were removed from it.
	 * If removed types are in use by entities of the analyze model, the user is asked
	 * for confirmation. If confirmed, the owner's types are updated and the affected
	 * entities get an empty type.
	 */
	private void updateEntityTypes() {
		// The edited list as a set, to compare with owner.entityTypes.
		Set<String> types = new HashSet<String>();
		for(int i = 0; i < typeListModel.getSize(); i++) {			
			types.add((String) typeListModel.get(i));
		}
		
		// Computed from Sets.missing with its arguments swapped. newTypes is later added to
		// owner.entityTypes and deletedTypes removed from it.
		Set<String> newTypes = Sets.missing(owner.entityTypes, types);
		Set<String> deletedTypes = Sets.missing(types, owner.entityTypes);
		
		ModelEditor editor = owner.getControlInterface().getAnalyzeModel().getEditor();
		// Every entity in the analyze model is checked. Those whose current type is in
		// deletedTypes are collected so the user can be told how many are affected.
		Set<String> entities = editor.getEntityNames();
		String type;
		Set<String> affectedEntities = new HashSet<String>();
		for(String entity : entities) {
			type = editor.getEntityType(entity);
			if(deletedTypes.contains(type)) {
				affectedEntities.add(entity);
			}
		}
		
		// This starts as YES_OPTION, so when no entity uses a deleted type the changes
		// are applied without asking.
		int option = JOptionPane.YES_OPTION;
		if(affectedEntities.size() > 0) {
			// The answer is compared with YES_OPTION. Any other answer leaves both the owner's types
			// and the model untouched.
			option = GUIUtils.questionDialog(this, Messages.formatMessage(ENTITY_TYPES_GOING_TO_BE_REMOVED_QUESTION,
					affectedEntities.size()));
		} 
		//If the option is yes, update types in owner and model
		if(option == JOptionPane.YES_OPTION) {
			// Removal runs before addition, so a type found in both sets would end up present.
			owner.entityTypes.removeAll(deletedTypes);
			owner.entityTypes.addAll(newTypes);
			for (String entity : affectedEntities) {
				// Affected entities get an empty type rather than keeping a type that is no longer
				// listed.
				editor.setEntityType(entity, "");
			}
		}
	}

	private void buttonBrowseClicked(ActionEvent e) {
		URL filePath;
		File file;
		// Returns null when the chooser is cancelled, and the field then keeps its text.
		filePath = GUIUtils.showOpenFileDialog(this, null, true);
		if (filePath==null) {
			return;
		}
		// Uses the path part of the URL. A selection that does not exist as a file leaves the
		// field untouched.
		file = new File(filePath.getFile());
		if (!file.exists()) {
			return;
		}
		for (int i = 0; i<fileBrowserButtons.size(); i++) {
			// Finds which browse button raised the event and fills its paired text field, then
			// stops searching.
			if (e.getSource().equals(fileBrowserButtons.get(i))) {
				fileTextFields.get(i).setText(filePath.getFile());
				break;
			}
		}
	}

	private void mainCancelButtonClicked() {
		setVisible(false);
	}
	
	private void mainOKButtonClicked() {
		// default parser and heuristic
		Properties properties = new Properties();
		// Stores the displayed toString of the selected parser and heuristic, not the objects.
		properties.setProperty(ControlInterface.PROPERTY_CURRENT_PARSER, parserComboBox.getSelectedItem().toString());
		properties.setProperty(ControlInterface.PROPERTY_CURRENT_HEURISTIC, heuristicComboBox.getSelectedItem().toString());
		// Parser and heuristic settings are applied here, before the path checks. They stay
		// applied even if a later No answer keeps the dialog open. A failed apply is only logged.
		owner.getControlInterface().setProperties(properties);
		try {
			owner.getControlInterface().applyProperties();
		} catch (BadPropertyValueException e) {
			logger.warning(e.getMessage());
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		
		// file paths
		properties = new Properties();
		File file;
		int answer;
		// A path is saved only if it names an existing file. Otherwise the user is asked: No
		// returns with the dialog still open and the result unchanged. Any other answer goes on
		// without putting that path into the properties.
		file = new File(fileTextFields.get(dotPathIndex).getText());
		if (file.exists()) {
			properties.setProperty(GraphicalUI.PROPERTY_DOT_PATH, fileTextFields.get(dotPathIndex).getText());
		} else {
			answer = GUIUtils.questionDialog(this, Messages.formatMessage(INCORRECT_PATH_TO_FILE_QUESTION, file));
			if (answer == JOptionPane.NO_OPTION) {
				return;
			}
		}
		// Same check and question as for the dot path, applied to the EPS to PDF converter path.
		file = new File(fileTextFields.get(epsToPDFpathIndex).getText());
		if (file.exists()) {
			properties.setProperty(GraphicalUI.PROPERTY_EPS_TO_PDF_PATH, fileTextFields.get(epsToPDFpathIndex).getText());
		} else {
			answer = GUIUtils.questionDialog(this, Messages.formatMessage(INCORRECT_PATH_TO_FILE_QUESTION, file));
			if (answer == JOptionPane.NO_OPTION) {
				return;
			}
		}
		
		// graph view
		properties.setProperty(GraphicalUI.PROPERTY_DOT_COLOR, ((String)graphComboBoxes.get(normalColorIndex).getSelectedItem()).toUpperCase().replace(' ', '_'));
		properties.setProperty(GraphicalUI.PROPERTY_DOT_HIGHLIGHT_COLOR, ((String)graphComboBoxes.get(highlightColorIndex).getSelectedItem()).toUpperCase().replace(' ', '_'));
		
		// Updates the entity types of the owner and the model from the list
		updateEntityTypes();
		
		// The owner receives only the path and colour properties. Errors from applying them are
		// logged, and the dialog closes anyway.
		owner.setProperties(properties);
		try {
			owner.applyProperties();
		} catch (BadPropertyValueException e) {
			logger.warning(e.getMessage());
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		setVisible(false);
		// Set after hiding, but still within the same button event, so by the time showDialog's
		// setVisible(true) returns, the result already reads OK.
		result = MAIN_OK_BUTTON_ACTION;
	}
	
	private void createButtonListener() {
		buttonListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Dispatches on the action command. A command matching none of the three cases is
				// ignored.
				if (MAIN_OK_BUTTON_ACTION.equals(e.getActionCommand())) {
					mainOKButtonClicked();
					return;
				}
				if (MAIN_CANCEL_BUTTON_ACTION.equals(e.getActionCommand())) {
					mainCancelButtonClicked();
					return;
				}
				if (BROWSE_BUTTON_CLICKED.equals(e.getActionCommand())) {
					buttonBrowseClicked(e);
					return;
				}
			}
		};
	}
	
	/**
	 * Get result of dialog
	 * @return result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Show settings dialog
	 * @param owner parent frame
	 * @return result
	 */
	public static String showDialog(GraphicalUI owner) {
		// A new dialog is built on each call, so it always starts from the owner's current
		// settings.
		SettingsDialog dialog = new SettingsDialog(owner);
		GUIUtils.centerDialog(dialog);
		dialog.setVisible(true);
		// Releases the window resources. The result field is still readable afterwards, and the
		// next line returns it.
		dialog.dispose();
		return dialog.getResult();
	}
}
