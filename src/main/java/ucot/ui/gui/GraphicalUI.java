package ucot.ui.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

import ucot.Messages;
import ucot.ModulePropertyInterface;
import ucot.core.ControlInterface;
import ucot.exceptions.BadPropertyValueException;
import ucot.input.UseCaseCollection;
import ucot.model.AnalyzeModel;
import ucot.model.ModelEditor;
import ucot.output.OutputInterface;
import ucot.ui.ProgressBarInterface;
import ucot.ui.UIInterface;
import ucot.ui.UseCasePanelInterface;
import ucot.ui.gui.dialog.AboutDialog;
import ucot.ui.gui.dialog.EntityPropertiesDialog;
import ucot.ui.gui.dialog.ProgressBarDialog;
import ucot.ui.gui.dialog.SettingsDialog;
import ucot.ui.gui.dot.DotColorTheme;
import ucot.ui.gui.dot.DotPanel;
import ucot.ui.gui.tree.analyzemodeltree.AnalyzeModelTree;
import ucot.ui.gui.tree.analyzemodeltree.AnalyzeTreeModel;
import ucot.ui.gui.tree.usecasetree.UseCaseTree;
import ucot.utils.CustomFileFilter;
import ucot.utils.FileTools;
import ucot.utils.PropertiesTools;
import ucot.utils.StringTools;

/**
 * 
 * This is the starting point of the user interface of <i>UCOT</i>. It will bring up the GUI and let the user perform <i>UCOT</i>-related operations.
 *
 */
public class GraphicalUI extends JFrame implements UIInterface, Observer, ModulePropertyInterface{
	private static final long serialVersionUID = -4246720431258449398L;

	private ControlInterface core = null;
	
	private ActionListener menuListener;
	private WindowListener windowListener;

	private AnalyzeModelTree analyzeModelTree;
	private JScrollPane modelTreeScrollPane;

	private UseCaseTree useCaseTree;
	private JScrollPane useCaseTreeScrollPane;
	
	private JMenuBar menu;
	
	private DotPanel dotPanel;
	private JScrollPane dotScrollPane;

	private JLabel dotTimer = new JLabel(" 0 ms ");
			
	private UseCasePanelInterface useCasePanel = new SimpleUseCasePanel();
	private JScrollPane useCasePanelScrollPane=new JScrollPane((JPanel)useCasePanel); 

	private Statusbar statusbar = new Statusbar();
	
	private EntityPropertiesDialog entityPropertiesDialog = new EntityPropertiesDialog(this);

	private ProgressBarDialog progressBarDialog;

	private URL currentFile;
	private boolean changesMade = false;
	
	private JLabel changesIndicator = new JLabel(" "+UNMODIFIED_STRING+" ");
	
	private Logger logger = Logger.getLogger("ucot.ui.gui");

	/**
	 * Contains static description of the saved files
	 */
	protected static String SERIALIZATION_DESCRIPTION=Messages.getString("GraphicalUI.SERIALIZATION_FILE_DESCRIPTION"); //$NON-NLS-1$
	/**
	 * File-extensions of loadable/savable files, the description comes from
	 * {@link ucot.ui.gui.GraphicalUI#SERIALIZATION_DESCRIPTION}
	 */
	protected static String[] SERIALIZATION_EXTENSIONS = {"ser"};
	
	/**
	 * The title of the main window
	 */
	protected static String PROGRAM_TITLE = "UCOT"; 

	/**
	 * The default title for message dialogs
	 */
	protected static final String DEFAULT_ERROR_TITLE = Messages.getString("GraphicalUI.DEFAULT_ERROR_TITLE"); //$NON-NLS-1$
	/**
	 * The default title for message dialogs
	 */
	protected static final String DEFAULT_QUESTION_TITLE = Messages.getString("GraphicalUI.DEFAULT_QUESTION_TITLE"); //$NON-NLS-1$
	/**
	 * The default title for message dialogs
	 */
	protected static final String DEFAULT_WARNING_TITLE = Messages.getString("GraphicalUI.DEFAULT_WARNING_TITLE"); //$NON-NLS-1$
	
	public static final String EXPORT_ALL_GRAPH_FILENAME = "graph";
	public static final String EXPORT_ALL_DATA_FILENAME 		= "data";
	public static final String EXPORT_ALL_SERIALIZATION_FILENAME = "analyze_model";
	public static final String EXPORT_ALL_LOG_FILENAME = "modification_log";
	public static final String EXPORT_ALL_DOT_FILENAME = "graph.dot";
	
	/**
	 * Contains the path of the <i>dot</i> application
	 */
	public static final String PROPERTY_DOT_PATH = "DOT_PATH";
	
	/**
	 * Contains the path of <i>epstopdf</i>
	 */
	public static final String PROPERTY_EPS_TO_PDF_PATH = "EPS_TO_PDF_PATH";

	/**
	 * Contains the path of the temporary <i>dot</i> source file
	 */
	public static final String PROPERTY_TEMP_INPUT_FILE = "TEMP_INPUT_FILE";

	/**
	 * Contains the path of the temporary <i>png</i> output file
	 */
	public static final String PROPERTY_TEMP_OUTPUT_FILE = "TEMP_OUTPUT_FILE";
	/**
	 * Contains the path of the temporary <i>eps</i> output file
	 */
	public static final String PROPERTY_TEMP_EPS_FILE = "TEMP_EPS_FILE";

	/**
	 * Defines which colors to use for highlighting entities in the dot graph
	 */
	public static final String PROPERTY_DOT_HIGHLIGHT_COLOR = "DOT_HIGHLIGHT_COLOR";
	
	/**
	 * Defines the color scheme for the dot graph
	 */
	public static final String PROPERTY_DOT_COLOR = "DOT_COLOR";
	
	/**
	 * Holds a comma-separated list of known entity types.
	 */
	public static final String PROPERTY_ENTITY_TYPES = "ENTITY_TYPES";
	
	/**
	 * Defines the font size in the dot graph
	 */
	public static final String PROPERTY_GRAPH_FONT_SIZE = "GRAPH_FONT_SIZE";
	
	/**
	 * The question-string for questions like during clearing the model. 
	 */
	protected static String CLEAR_MODEL_QUESTION_TITLE = Messages.getString("GraphicalUI.CLEAR_MODEL_QUESTION_TITLE"); //$NON-NLS-1$
	/**
	 * The question-string for questions like during clearing the model.
	 */
	protected static String CLEAR_MODEL_QUESTION = Messages.getString("GraphicalUI.CLEAR_MODE_QUESTION"); //$NON-NLS-1$

	/**
	 * The question-string for confirmation during creating a new model
	 */
	protected static String NEW_MODEL_QUESTION_TITLE = Messages.getString("GraphicalUI.NEW_MODEL_QUESTION_TITLE"); //$NON-NLS-1$
	
	/**
	 * The question-string for confirmation during creating a new model
	 */
	protected static String NEW_MODEL_QUESTION		= Messages.getString("GraphicalUI.NEW_MODEL_QUESTION"); //$NON-NLS-1$
	
	/**
	 * The question-string to perform tasks before quitting
	 */
	protected static String QUIT_QUESTION_TITLE = Messages.getString("GraphicalUI.QUIT_QUESTION_TITLE"); //$NON-NLS-1$

	/**
	 * The question-string to perform tasks before quitting
	 */
	protected static String QUIT_QUESTION = Messages.getString("GraphicalUI.QUIT_QUESTION"); //$NON-NLS-1$
	
	/**
	 * The question-string to perform tasks before quitting
	 */
	protected static String SAVE_BEFORE_QUIT_QUESTION_TITLE= Messages.getString("GraphicalUI.SAVE_BEFORE_QUIT_QUESTION_TITLE"); //$NON-NLS-1$

	/**
	 * The question-string to perform tasks before quitting
	 */
	protected static String SAVE_BEFORE_QUIT_QUESTION = Messages.getString("GraphicalUI.SAVE_BEFORE_QUIT_QUESTION"); //$NON-NLS-1$
	
	/**
	 * The message logged when the user loads a file to add to the model
	 */
	protected static String LOG_FILE_LOAD_TRIGGERED  = Messages.getString("GraphicalUI.LOG_FILE_LOAD_TRIGGERED");
	/**
	 * The message logged when the user quits the program
	 */
	protected static String LOG_QUIT_PROGRAM_TRIGGERED = Messages.getString("GraphicalUI.LOG_QUIT_PROGRAM_TRIGGERED");
	/**
	 * The message logged when the program exits
	 */
	protected static String LOG_QUIT_PROGRAM = Messages.getString("GraphicalUI.LOG_QUIT_PROGRAM");

	/**
	 * The message logged when the model is cleared
	 */
	protected static String LOG_CLEAR_MODEL =Messages.getString("GraphicalUI.LOG_CLEAR_MODEL");

	/**
	 * The message logged when the settings dialog is opened	
	 */
	protected static String LOG_SETTINGS_TRIGGERED= Messages.getString("GraphicalUI.LOG_SETTINGS_TRIGGERED");

	/**
	 * The message logged when the model to image export is triggered
	 */
	protected static String LOG_EXPORT_AS_IMAGE_TRIGGERED=Messages.getString("GraphicalUI.LOG_EXPORT_AS_IMAGE_TRIGGERED");
	
	/**
	 * The message logged when an export is done
	 */
	protected static String LOG_EXPORT_DONE_MESSAGE=Messages.getString("GraphicalUI.LOG_EXPORT_DONE_MESSAGE");

	/**
	 * The message logged when the analyze model is being loaded
	 */
	protected static String LOG_ANALYZE_MODEL_LOADED=Messages.getString("GraphicalUI.LOG_ANALYZE_MODEL_LOADED");
	
	/**
	 * The message logged when use case files have been loaded
	 */
	protected static String LOG_USE_CASES_LOADED=Messages.getString("GraphicalUI.LOG_USE_CASES_LOADED");
	
	/**
	 * The message logged when a use cases could not be loaded
	 */
	protected static String LOG_USE_CASE_LOADING_EXCEPTION=Messages.getString("GraphicalUI.LOG_USE_CASE_LOADING_EXCEPTION");
	
	/**
	 * The message logged when a use case is successfully added
	 */
	protected static String LOG_USE_CASES_ADDED=Messages.getString("GraphicalUI.LOG_USE_CASES_ADDED");
	
	/**
	 * The action caption for the "File" menu
	 */
	protected static String FILE_MENU_CAPTION=Messages.getString("GraphicalUI.FILE_MENU_CAPTION");
	/**
	 * The action caption for the "New" new file menu item
	 */
	protected static String NEW_MENU_CAPTION=Messages.getString("GraphicalUI.NEW_MENU_CAPTION");
	/**
	 * The action caption for the "Open" menu item
	 */
	protected static String OPEN_MENU_CAPTION = Messages.getString("GraphicalUI.OPEN_MENU_CAPTION")+"..."; //$NON-NLS-1$
	/**
	 * The action caption for the "Load" menu item
	 */
	protected static String LOAD_MENU_CAPTION = Messages.getString("GraphicalUI.LOAD_MENU_CAPTION")+"..."; //$NON-NLS-1$
	/**
	 * The action caption for the "Save" menu item
	 */
	protected static String SAVE_MENU_CAPTION=Messages.getString("GraphicalUI.SAVE_MENU_CAPTION");
	/**
	 * The action caption for the "Open modification log" menu item
	 */
	protected static String MODIFICATION_LOG_MENU_CAPTION=Messages.getString("GraphicalUI.MODIFICATION_LOG_MENU_CAPTION")+"...";
	
	/**
	 * The action caption for the "Save as" menu item
	 */
	protected static String SAVE_AS_MENU_CAPTION=Messages.getString("GraphicalUI.SAVE_AS_MENU_CAPTION")+"...";
	/**
	 * The action caption for the "Export" menu item
	 */
	protected static String EXPORT_MENU_CAPTION= Messages.getString("GraphicalUI.EXPORT_MENU_CAPTION")+"..."; //$NON-NLS-1$
	/**
	 * The action caption for the "Export as image" menu item
	 */
	protected static String EXPORT_AS_IMAGE_MENU_CAPTION=Messages.getString("GraphicalUI.EXPORT_AS_IMAGE_MENU_CAPTION")+"..."; //$NON-NLS-1$
	
	/**
	 * The action caption for the "Export all" menu item
	 */
	protected static String EXPORT_ALL_MENU_CAPTION=Messages.getString("GraphicalUI.EXPORT_ALL_MENU_CAPTION")+"...";
	
	/**
	 * The action caption for the "Clear model" menu item
	 */
	protected static String CLEAR_MODEL_MENU_CAPTION=Messages.getString("GraphicalUI.CLEAR_MODEL_MENU_CAPTION")+"...";

	/**
	 * The action caption for the "Quit" menu item
	 */
	protected static String QUIT_MENU_CAPTION = Messages.getString("GraphicalUI.QUIT_MENU_CAPTION"); //$NON-NLS-1$
	
	/**
	 * The action caption for the top menu named "Program"
	 */
	protected static String PROGRAM_MENU_CAPTION=Messages.getString("GraphicalUI.PROGRAM_MENU_CAPTION");
	
	/**
	 * The action caption for the "Settings" menu item
	 */
	protected static String SETTINGS_MENU_CAPTION=Messages.getString("GraphicalUI.SETTINGS_MENU_CAPTION")+"...";

	/**
	 * The action caption for the "use horizontal layouting" checkbox-menu item
	 */
	protected static String DOT_USE_HORIZONTAL_LAYOUTING_CAPTION = Messages.getString("GraphicalUI.DOT_USE_HORIZONTAL_LAYOUTING_CAPTION");
	/**
	 * The action caption for the "Help" menu item
	 */
	protected static String HELP_MENU_CAPTION = Messages.getString("GraphicalUI.HELP_MENU_CAPTION");
	
	/**
	 * The action caption for the "About" menu item
	 */
	protected static String ABOUT_MENU_CAPTION = Messages.getString("GraphicalUI.ABOUT_MENU_CAPTION"); //$NON-NLS-1$
	
	/**
	 * The title of a dialog showing the progress of loading a use case, or loading showing the progress of doing any operation that may be long-running
	 */
	protected static String PROGRESS_BAR_DIALOG_TITLE = Messages.getString("GraphicalUI.PROGRESS_BAR_DIALOG_TITLE"); //$NON-NLS-1$

	/**
	 * The displayed string after the model has been modified
	 */
	protected static String MODIFIED_STRING=Messages.getString("GraphicalUI.MODIFIED_STRING");

	/**
	 * The displayed string in the modification indicator when no changes has been made
	 */
	protected static String UNMODIFIED_STRING=Messages.getString("GraphicalUI.UNMODIFIED_STRING");
	
	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String NEW_FILE_MENU_ACTION="NEW_MODEL";
	/**
	 * For internal workings: perform this menu command to display the modification log of the underlying {@link ucot.model.AnalyzeModel}
	 */
	protected static String MODIFICATION_LOG_MENU_ACTION="MODIFICATION_LOG";
	
	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String OPEN_FILE_MENU_ACTION="OPEN_FILE";

	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String LOAD_FILE_MENU_ACTION="LOAD_FILE";

	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String SAVE_FILE_MENU_ACTION="SAVE_FILE";

	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String SAVE_AS_FILE_MENU_ACTION="SAVE_FILE_AS";

	/**
	 * For internal workings: define new file resources action commands
	 */
	protected static String EXPORT_MENU_ACTION="EXPORT";

	/**
	 * For internal workings
	 */
	protected static String EXPORT_ALL_MENU_ACTION = "EXPORT_ALL";
	
	/**
	 * For internal workings: define quit action command for the menu item
	 */
	protected static String QUIT_MENU_ACTION="QUIT_PROGRAM";	

	/**
	 * For internal workings: define clear model action command for the menu item
	 */
	protected static String CLEAR_MODEL_MENU_ACTION="CLEAR_MODEL";

	/**
	 * For internal workings: define saving/exporting events
	 */
	protected static String EXPORT_AS_IMAGE_MENU_ACTION="EXPORT_AS_IMAGE";

	/**
	 * For internal workings: define settings button
	 */
	protected static String SETTINGS_MENU_ACTION="PROGRAM_SETTINGS";
	
	/**
	 * For internal workings: action command for checkbox-menu item to enable other horizontal the dot graph layouting
	 */
	protected static String CHANGE_DOT_LAYOUTING_ACTION ="CHANGE_DOT_LAYOUTING";

	/**
	 * For internal workings: define about menuitem action command
	 */
	protected static String ABOUT_MENU_ACTION="ABOUT_UCOT";

	/**
	 * Indicate whether to show modified or not in the status bar
	 */
	public void setChanged(boolean changed) {
		this.changesMade=changed;
		if (changed) {
			changesIndicator.setText(" "+MODIFIED_STRING+" ");
		} else {
			changesIndicator.setText(" "+UNMODIFIED_STRING+" ");
		}
	}

	/**
	 * Performs a menu-quit action.
	 * If quitWithoutPrompting has been set to true,
	 * then no confirmation should be asked from the user.
	 * @param quitWithoutPrompting
	 */
	private void menuQuit(boolean quitWithoutPrompting) {
		// The prompts appear only when there are unsaved changes; otherwise quitting goes straight
		// to shutdown.
		if (changesMade) {
			// With quitWithoutPrompting the quit confirmation is skipped but the save question is
			// still asked.
			if (!quitWithoutPrompting && 
				GUIUtils.questionDialog(this, QUIT_QUESTION,QUIT_QUESTION_TITLE)!=JOptionPane.YES_OPTION) {
				return;
			}
			
			int saveChanges = GUIUtils.questionDialog(this, 
					SAVE_BEFORE_QUIT_QUESTION, 
					SAVE_BEFORE_QUIT_QUESTION_TITLE);
			// Yes means save; if the save is cancelled or fails, quitting stops so the
			// changes are kept.
			if ((saveChanges==JOptionPane.YES_OPTION) && (!saveModel(currentFile))) {
				// save failed
				return;
			}
		}
		logger.info(GraphicalUI.LOG_QUIT_PROGRAM_TRIGGERED);
		logger.info(GraphicalUI.LOG_QUIT_PROGRAM);
		core.shutdown();
	}
	
	/**
	 * Performs a export all action
	 */
	private void menuExportAll() {
		URL target = GUIUtils.showSaveFileDialog(this, null, JFileChooser.DIRECTORIES_ONLY).url;
		
		// check validity
		if (target==null) return;
		String path = target.getPath(); 
		
		/*
		 * Note:
		 * this is ugly, that exporting-options are hard-coded, and not retrieved
		 * from the main program. 
		 * 
		 */
		
		/*
		 * Save dot graph
		 */
		try {
			// export dot file
			FileTools.copyFile(new File(getProperties().getProperty(GraphicalUI.PROPERTY_TEMP_INPUT_FILE)), 
					new File(path,EXPORT_ALL_DOT_FILENAME));
		} catch (IOException e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		
		// Each value of ExportImageType produces one image file, named graph plus the lower-cased
		// type as extension.
		Vector<String> imageTypes = new Vector<String>();
		// export one image per supported image type
		for (DotPanel.ExportImageType imageType : DotPanel.ExportImageType.values()) {
			imageTypes.add(imageType.toString());
			// The file name is built by joining strings, so path must end in a separator; e.g.
			// "/out/" gives "/out/graph.png".
			dotPanel.exportImage(new File(path + EXPORT_ALL_GRAPH_FILENAME +
					"." + imageType.toString().toLowerCase()), imageType);
		}
		
		/*
		 * export data
		 */
		Vector<String> exportTypes = new Vector<String>();
		Vector<OutputInterface> outputInterfaces = core.getOutputs();
		
		for (OutputInterface outputInterface: outputInterfaces) {
			exportTypes.add(outputInterface.getName());
		}
		URL exportURL = null;
		// only take one
		for (OutputInterface outputInterface: outputInterfaces) {
			// Named "data" plus that outputter's file extension, in the chosen directory.
			File exportFile = new File(path + EXPORT_ALL_DATA_FILENAME+"."+
					outputInterface.getFileExtension());
			try {
				exportURL = exportFile.toURL();
			} catch (Exception e) {
				logger.warning(StringTools.exceptionStackTrace(e));
			}
			try {
				core.output(exportURL, outputInterface, core.getAnalyzeModel());
			} catch (Exception e) {
				logger.warning(StringTools.exceptionStackTrace(e));
			}
			break;
		}

		/*
		 * Save use cases
		 */
		Set<URL> useCaseURLs = new HashSet<URL>();
		// get file names
		UseCaseCollection useCaseCollection = core.getUseCaseCollection();
		for (int i=0; i<useCaseCollection.getUseCaseCount(); i++) {
			URL useCaseFile = useCaseCollection.getUseCase(i).getUrl();
			useCaseURLs.add(useCaseFile);
		}
		// copy
		for (URL useCaseFile: useCaseURLs) {
			try {
				FileTools.copyFile(useCaseFile, target);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/*
		 * Save serialized model
		 */
		URL serializationURL = null;
		// The serialized model uses the first serialization extension, giving "analyze_model.ser".
		File serializationFile = new File(path + EXPORT_ALL_SERIALIZATION_FILENAME+"."+
				SERIALIZATION_EXTENSIONS[0].toLowerCase());
		try {
			serializationURL = serializationFile.toURL();
		} catch (Exception e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		core.saveAnalyzeModel(serializationURL);
		
		try {
			core.getAnalyzeModel().getEditor().saveUpdationsToFile(new File(path,EXPORT_ALL_LOG_FILENAME));
		} catch (IOException e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}
	
	/**
	 * Clears the model
	 * @param clearWithoutPrompting
	 */
	private void menuClearModel(boolean clearWithoutPrompting) {
		logger.info(LOG_CLEAR_MODEL);
		// A missing translation gives an empty title; the default question title is used instead,
		// and the static field stays changed for later calls.
		if (GraphicalUI.CLEAR_MODEL_QUESTION_TITLE.length()<=0)
			GraphicalUI.CLEAR_MODEL_QUESTION_TITLE = GraphicalUI.DEFAULT_QUESTION_TITLE;
		
		if (
				(clearWithoutPrompting) ||
				(GUIUtils.questionDialog(
						GraphicalUI.this, 
						CLEAR_MODEL_QUESTION, 
						CLEAR_MODEL_QUESTION_TITLE)==JOptionPane.YES_OPTION)
			) {
			// clear model
			core.clearAnalyzeModel();
			// update state
			this.setChanged(true);
		}
	}

	/**
	 * Creates a new model
	 * 
	 * How it works:
	 * 		<ul>
	 * 			<li>ask whether to save the current model first, and if so, save it
	 * 			<li>clear the model and the use case tree
	 * 		</ul>
	 */
	private void menuNewModel() {
		// ask whether to save first
		if (GUIUtils.questionDialog(
				this,
				NEW_MODEL_QUESTION,
				NEW_MODEL_QUESTION_TITLE
				)==JOptionPane.YES_OPTION) {
			// okay, let's save first
			if (!saveModel(currentFile)) {return;}
		}
		
		// currentFile is cleared only after any save, so Save on a new model later asks for a file
		// name.
		currentFile=null;
		// okay, do it
		this.menuClearModel(true);
		
		// mark production as unmodified
		this.setChanged(false);
		
		// wipe use case tree
		useCaseTree.clear();
	}

	/**
	 * Loads a use case-file. 
	 * 
	 * It works by getting a filename from the user and then instructing the
	 * {@link ucot.core.ControlInterface} to read the specified use case(s) file(s).
	 *
	 */
	private void menuLoadUseCaseFile() {
		logger.info(LOG_FILE_LOAD_TRIGGERED);
		
		URL file = GUIUtils.showOpenFileDialog(this, null);
		if (file==null) return;

		// loadUseCases fires model updates that set the modified flag; the previous flag is
		// restored afterwards so loading use cases alone does not mark the model modified.
		boolean changed = this.changesMade;
		core.loadUseCases(file);
		dotPanel.updateModel(core.getAnalyzeModel());
		// update state
		setChanged(changed);
	}

	/**
	 * Presents a {@link ucot.ui.gui.GUIUtils} for selecting a file to export, then instructs 
	 * {@link ucot.core.ControlInterface} to perform export routine.
	 *
	 */
	private void menuExport() {
		// presents a save dialog, then instructs core to really do exporting
		List<OutputInterface> outputInterfaces =core.getOutputs();
		
		// add all supported data extensions
		Vector<CustomFileFilter> filters = new Vector<CustomFileFilter>();
		Map<String,OutputInterface> extensionToOutputterMap = new HashMap<String, OutputInterface>();
		for (OutputInterface oi: outputInterfaces) {
			CustomFileFilter filter = new CustomFileFilter(oi.getName(), new String[]{oi.getFileExtension()});
			filters.add(filter);
			extensionToOutputterMap.put(oi.getFileExtension(), oi);
		}

		ChoosedFile choosed = GUIUtils.showSaveFileDialog(this,filters);
		
		URL file = choosed.url;
		
		if (file==null) return;

		/* let the core do the exporting :) */
		OutputInterface oi= extensionToOutputterMap.get(choosed.filefilter.getExtensions().get(0));
		try {
			core.output(file,oi, core.getAnalyzeModel());
		} catch (Exception e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}

	/**
	 * Creates an instance of {@link ucot.ui.gui.ModificationLogWindow} and modifies the view.
	 *
	 */
	private void menuModificationLog() {
		new ModificationLogWindow(core.getAnalyzeModel());
	}
	
	/**
	 * Creates an instance of {@link ucot.ui.gui.dialog.SettingsDialog} to modify ucot settings
	 * 
	 */
	private void menuSettings() {
		logger.info(LOG_SETTINGS_TRIGGERED);
		SettingsDialog.showDialog(this);
	}

	/**
	 * Performs labeled action. 
	 * Invoked when the user selects the image-exporting menu item.
	 */
	private void menuExportAsImage() {
		// prepare file filters
		Vector<CustomFileFilter> filters = new Vector<CustomFileFilter>();
		for (DotPanel.ExportImageType imagetype: DotPanel.ExportImageType.values()) {
			filters.add(new CustomFileFilter(imagetype.toString()+" files",new String[]{imagetype.toString().toLowerCase()}));
		}
		URL file = GUIUtils.showSaveFileDialog(this, filters).url;
		
		if (file==null) return;

		try {
			File exportFile = FileTools.toFile(file);
			dotPanel.exportImage(exportFile);
		} catch (Exception e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}
	
	/**
	 * Performs applying different (horizontal) layouting to the dotPanel
	 */
	private void changeDotLayouting() {
		// Each call flips the layout, so the check box and the panel stay in step only if the
		// panel is not changed elsewhere.
		dotPanel.setHorizontalLayout(!dotPanel.getHorizontalLayout());
	}
	
	/**
	 * Listen for any window events
	 */
	private void createWindowListener() {
		windowListener= new WindowListener() {
			@Override
			public void windowClosing(WindowEvent e) {
				logger.info(LOG_QUIT_PROGRAM_TRIGGERED);
				// Closing the window skips the quit confirmation but still offers to save.
				menuQuit(true);
			}
			/*** UNUSED LISTENERS ***/
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowOpened(WindowEvent e) {}
			
		};
	}
	
	/**
	 * This listener performs on clicks on any menu components
	 *
	 */
	private void createMenuListener() {
		menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (LOAD_FILE_MENU_ACTION.equals(e.getActionCommand())) {
					menuLoadUseCaseFile();
				} else if (EXPORT_MENU_ACTION.equals(e.getActionCommand())) {
					menuExport();
				} else if (QUIT_MENU_ACTION.equals(e.getActionCommand())) {
					menuQuit(true);
				} else if (CLEAR_MODEL_MENU_ACTION.equals(e.getActionCommand())) {
					menuClearModel(false);
				} else if (SETTINGS_MENU_ACTION.equals(e.getActionCommand())) {
					menuSettings();
				} else if (EXPORT_AS_IMAGE_MENU_ACTION.equals(e.getActionCommand())) {
					menuExportAsImage();
				} else if (CHANGE_DOT_LAYOUTING_ACTION.equals(e.getActionCommand())) {
					changeDotLayouting();
				} else if (ABOUT_MENU_ACTION.equals(e.getActionCommand())) {
					showAboutDialog();
				} else if (SAVE_FILE_MENU_ACTION.equals(e.getActionCommand())) {
					saveModel(currentFile);
				} else if (SAVE_AS_FILE_MENU_ACTION.equals(e.getActionCommand())) {
					saveModel(null);
				} else if (NEW_FILE_MENU_ACTION.equals(e.getActionCommand())) {
					menuNewModel();
				} else if (MODIFICATION_LOG_MENU_ACTION.equals(e.getActionCommand())) {
					menuModificationLog();
				} else if (OPEN_FILE_MENU_ACTION.equals(e.getActionCommand())) {
					loadModel();
				} else if (EXPORT_ALL_MENU_ACTION.equals(e.getActionCommand())) {
					menuExportAll();
				}
			};
		};
		
	}
	
	
	/**
	 * GraphicalUI Constructor
	 * @param controlInterface	the {@link ucot.core.ControlInterface} controlling the program
	 */
	public GraphicalUI(ControlInterface controlInterface) {
		core=controlInterface;
		// Registered before any UI exists; update only sets the flag, which the label field
		// initializers already support.
		core.getAnalyzeModel().addObserver(this);

		// Load saved properties
		try {
			loadProperties();
		} catch (IOException e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		
		// parse entity types
		entityTypes = parseEntityTypes();

		setPreferredSize(new Dimension(1000,700));
		
		dotPanel = new DotPanel(this);
		dotScrollPane = new JScrollPane(dotPanel);
		dotScrollPane.setMinimumSize(new Dimension(300,250));
		dotScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
		dotScrollPane.getVerticalScrollBar().setUnitIncrement(20);

		setLayout(new BorderLayout());
		
		analyzeModelTree = new AnalyzeModelTree(this);
		modelTreeScrollPane = new JScrollPane(analyzeModelTree);
		modelTreeScrollPane.setMinimumSize(new Dimension(200,150));

		// Listeners are created before createMenu, since each menu item is wired to menuListener
		// when built.
		createMenuListener();
		createWindowListener();
		addWindowListener(windowListener);
		
		useCasePanelScrollPane.setMinimumSize(new Dimension(300,50));

		

		analyzeModelTree.createMouseListener(core,this.entityPropertiesDialog);
		
		
		analyzeModelTree.setStructurePanel(dotPanel);

		/*** Use case tree */
		useCaseTree = new UseCaseTree(core);
		useCaseTree.setUseCasePanel(this.useCasePanel);
		useCaseTree.setDotPanel(dotPanel);
		useCaseTreeScrollPane = new JScrollPane(useCaseTree);
		useCaseTreeScrollPane.setMinimumSize(new Dimension(200,150));

	
		
		/*** Handle closing of the main dialog: the window listener quits, unless the user cancels */
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		JSplitPane treePane = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT,
				modelTreeScrollPane,
				useCaseTreeScrollPane
		);

		JSplitPane viewPane = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT,
				dotScrollPane,
				useCasePanelScrollPane
		);
		
		JSplitPane sp = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, 
				treePane,
				viewPane
		);

		getContentPane().add(statusbar,BorderLayout.SOUTH);
		getContentPane().add(sp, BorderLayout.CENTER);
		
		menu = createMenu();
		this.setJMenuBar(menu);
		
		setTitle(PROGRAM_TITLE);

		// Prepare status bar
		statusbar.addColumn(changesIndicator);
		statusbar.addColumn(dotTimer);
		dotPanel.setTimerComponent(dotTimer);
		// pack runs before the divider locations are set, since proportional locations only take
		// effect once the panes have a size.
		pack();
		
		// 0.70 gives the upper pane 70% of the height, e.g. 490 of 700 pixels.
		treePane.setDividerLocation(0.70);
		viewPane.setDividerLocation(0.70);
		sp.setDividerLocation(0.3);

		setVisible(true);
	}
	

	private void showAboutDialog() {
		AboutDialog dialog = new AboutDialog(this);
		GUIUtils.centerDialog(dialog);
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * Creates the main menubar
	 * @return	the menubar 
	 */
	private JMenuBar createMenu() {
		JMenuBar result = new JMenuBar();
		JMenu menu;
		JMenuItem menuItem;
		
		
		/* FileMenu is used for opening different files. */
		menu = new JMenu(FILE_MENU_CAPTION);

			/* Что бы начать новую работу. */
			menuItem = new JMenuItem(NEW_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(NEW_FILE_MENU_ACTION);
			menu.add(menuItem);
		
			/* OPEN MENU откроет старый файл. (Что бы загрузить) */
			menuItem=new JMenuItem(OPEN_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(OPEN_FILE_MENU_ACTION);
			menu.add(menuItem);
			
			/* LOAD MENU добавит файл UseCase */
			menuItem = new JMenuItem(LOAD_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(LOAD_FILE_MENU_ACTION);
			menu.add(menuItem);
	
				menu.add(new JSeparator());
	
				/* SAVE MENU сохранит изменения, внесённые в старый файл. */
				menuItem = new JMenuItem(SAVE_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(SAVE_FILE_MENU_ACTION);
				menu.add(menuItem);
				
				/* SAVE AS MENU сохранит изменения в новый файл */
				menuItem = new JMenuItem(SAVE_AS_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(SAVE_AS_FILE_MENU_ACTION);
				menu.add(menuItem);

				/* EXPORT AS IMAGE MENU export текущей модели в файл в выбранном каталоге */
				menuItem = new JMenuItem(EXPORT_AS_IMAGE_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(EXPORT_AS_IMAGE_MENU_ACTION);
				menu.add(menuItem);
				
				/* EXPORT MENU export is situated here. */
				menuItem = new JMenuItem(EXPORT_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(EXPORT_MENU_ACTION);
				menu.add(menuItem);
				
				/* EXPORT ALL MENU export всех экспортов.  files into a defined folder */
				menuItem = new JMenuItem(EXPORT_ALL_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(EXPORT_ALL_MENU_ACTION);
				menu.add(menuItem);
				
				menu.add(new JSeparator());
				
				menuItem = new JMenuItem(CLEAR_MODEL_MENU_CAPTION);
				menuItem.addActionListener(menuListener);
				menuItem.setActionCommand(CLEAR_MODEL_MENU_ACTION);
				menu.add(menuItem);
			
			menu.add(new JSeparator());
			
			menuItem = new JMenuItem(MODIFICATION_LOG_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(MODIFICATION_LOG_MENU_ACTION);
			menu.add(menuItem);
			
			menuItem = new JMenuItem(QUIT_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(QUIT_MENU_ACTION);
			menu.add(menuItem);
			
		result.add(menu);
		
		/* PROGRAM MENU these are program-specific commands */
		menu = new JMenu(PROGRAM_MENU_CAPTION);

			/* Toggles horizontal layouting of the dot graph */
			menuItem = new JCheckBoxMenuItem(DOT_USE_HORIZONTAL_LAYOUTING_CAPTION);
			((JCheckBoxMenuItem)menuItem).setSelected(dotPanel.getHorizontalLayout());
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(CHANGE_DOT_LAYOUTING_ACTION);
			menu.add(menuItem);
			
			menu.add(new JSeparator());
			
			/* Settings */
			menuItem = new JMenuItem(SETTINGS_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(SETTINGS_MENU_ACTION);
			menu.add(menuItem);
			
		result.add(menu);
		
		
		/* HELP MENU these are the "about"-related things, like about UCOT */
		menu = new JMenu(HELP_MENU_CAPTION);
			/* "about" menuitem is used to show the about dialog */
			menuItem = new JMenuItem(ABOUT_MENU_CAPTION);
			menuItem.addActionListener(menuListener);
			menuItem.setActionCommand(ABOUT_MENU_ACTION);
			menu.add(menuItem);
		result.add(menu);
		

		return result;
	}
	
	/**
	 * Logs that an export action has been completed 
	 */
	public void exportDone() {
		logger.info(LOG_EXPORT_DONE_MESSAGE);
	}

	/**
	 * This is called by the {@link ucot.core.ControlInterface} when the new model ({@link ucot.model.AnalyzeModel}) have been loaded. 
	 */
	public void analyzeModelLoaded() {
		// Update the state
		setChanged(true);
		
		// Watch the loaded model for changes, as the first one was
		core.getAnalyzeModel().addObserver(this);
		core.getAnalyzeModel().addObserver(dotPanel);

		// Update analyze model tree
		((AnalyzeTreeModel)analyzeModelTree.getModel()).updateAnalyzeModel();

		dotPanel.updateModel(core.getAnalyzeModel());
		
		// Log this
		logger.info(LOG_ANALYZE_MODEL_LOADED);
		// mark state as unchanged
		setChanged(false);
	}

	/**
	 * This is called by the {@link ucot.core.ControlInterface} when the list of the {@link ucot.input.usecase.UseCase} in the 
	 * {@link ucot.input.UseCaseCollection} gets changed (i.e. new items inserted).
	 */
	public void useCasesLoaded() {
		// Update the state
		setChanged(true);
		
		logger.info(LOG_USE_CASES_LOADED);

		UseCaseCollection collection = core.getUseCaseCollection();
		// retrieve document count
		try {
			// An empty collection is logged as a warning only; nothing is shown to the user.
			if (collection.getUseCaseCount()<=0) {
				throw new Exception(LOG_USE_CASE_LOADING_EXCEPTION);
			}
		} catch (Exception e) {
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}

	/**
	 * Print notification about a successful use addition
	 */
	public void useCaseAdded(int foundEntities, int addedEntities) {
		// Update the state
		setChanged(true);

		// Display a message, for the moment simply to let the user know that there was 
		// some additions..
		GUIUtils.printInfo(this, Messages.getFormatedMessage("GraphicalUI.USE_CASE_ADDED",
						foundEntities, addedEntities),
				Messages.getString("GraphicalUI.USE_CASE_ADDED_HEADER")
			);

		// Make sure the use case panel have been reloaded
		useCasePanel.refresh();
		
		// Rebuild the types set
		updateTypes();
		
		// Log this
		logger.info(LOG_USE_CASES_ADDED);
	}

	/**
	 * Set {@link ucot.core.ControlInterface} for this {@link ucot.ui.gui.GraphicalUI}
	 */
	public void setControlInterface(ControlInterface controlInterface) {
		this.core=controlInterface;
	}

	/**
	 * Watch changes from {@link ucot.model.AnalyzeModel}
	 */
	public void update(Observable o, Object arg) {
		setChanged(true);
	}

	/**
	 * Performs saving model (serialization) of the {@link ucot.model.AnalyzeModel}.
	 * 
	 * This may be invoked from actions, such as after "Save as"-menu was clicked, or during exiting the program. 
	 * @param target	if target is null, then the user should be presented
	 * 					with a dialog for selecting the file name, otherwise the
	 * 					this will be used as filename.
	 * @return			true iff successful
	 */
	public boolean saveModel(URL target) {
		// If the targetFile is not set, set it
		if (target==null) {
			// present a filechooser dialog
			Vector<CustomFileFilter> fileFilters = new Vector<CustomFileFilter>();
			fileFilters.add(new CustomFileFilter(SERIALIZATION_DESCRIPTION, SERIALIZATION_EXTENSIONS));
			
			// The overwrite question is only asked for a newly chosen file; saving to currentFile
			// overwrites without asking.
			target = GUIUtils.showSaveFileDialog(this, fileFilters).url;
			
			// user has clicked "cancel"
			if (target==null) return false;
			
			// ask the user whether he want to overwrite the file or not
			File file = FileTools.toFile(target);
			if (file.exists()==true) {
				// ask
				int overwrite = GUIUtils.questionDialog(this,
						Messages.formatMessage(Messages.getString("FILE_EXISTS_REPLACE_QUESTION"), file));
				// Only No cancels; any other answer, including closing the dialog with
				// another value, goes on to overwrite.
				if (overwrite==JOptionPane.NO_OPTION) {
					// not to overwrite, return
					return false;
				}
			}
		}
		// The flag is cleared before saving, so a failure inside saveAnalyzeModel still leaves the
		// model marked unmodified, and currentFile then points at the target.
		setChanged(false);
		core.saveAnalyzeModel(target);
		
		// Mark file as saved
		currentFile = target;
		return true;
	}
	
	/**
	 * Parse one-line comma-separated string representing the type list, into a {@link Set}.
	 * @return the set of entity types
	 */
	private Set<String> parseEntityTypes() {
		Set<String> result = new HashSet<String>();
		String typeString = properties.getProperty(PROPERTY_ENTITY_TYPES);
		// An empty setting yields an empty set rather than a set holding one empty string, which
		// split would otherwise produce. A missing key gives null here, and split would then
		// throw.
		if ("".equals(typeString)) return result;
		
		// types are separated by ", "
		String[] types = typeString.split(", ");
		for (int i=0; i<types.length; i++) {
			result.add(types[i]);
		}
		return result;
	}

	/**
	 * Save model to the same file as earlier, if present, otherwise let the user to choose one.
	 */
	public void saveModel() {
		saveModel(currentFile);
	}
	
	/**
	 * Reads an {@link ucot.model.AnalyzeModel} from the file.
	 * 
	 * This function presents the user with a file load-dialog, and lets him choose the file name.
	 * If anything fails in the process, an error will be displayed.
	 * This is as usual done by method flow (throwing and catching exception) from other functions.
	 */
	public void loadModel() {

		/***** Prepare data */
		Vector<CustomFileFilter> fileFilters = new Vector<CustomFileFilter>();
		fileFilters.add(new CustomFileFilter(SERIALIZATION_DESCRIPTION, SERIALIZATION_EXTENSIONS));
		
		URL target = GUIUtils.showOpenFileDialog(this, fileFilters);
		if (target==null) return;
		
		// check whether the file exists
		File file = FileTools.toFile(target); 
		if (file.exists()==false) {
			printError(Messages.formatMessage(Messages.getString("FILE_NOT_FOUND"), file)); //$NON-NLS-1$
			return;
		}

		/* load data */
		try {
			AnalyzeModel oldModel = core.getAnalyzeModel();
			core.loadAnalyzeModel(target);
			// A load that fails keeps the old model, its flag and its file; a load that succeeds
			// has cleared the flag in analyzeModelLoaded.
			if (core.getAnalyzeModel() != oldModel) {
				// Mark file as loaded
				currentFile = target;
			}
			updateTypes();
		} catch (Exception e) {
			printError(e.getMessage());
		}
	}

	private void updateTypes() {
		ModelEditor editor = core.getAnalyzeModel().getEditor();
		Collection<String> entities = editor.getEntityNames();
		for (String entity: entities) {
			entityTypes.add(editor.getEntityType(entity));
		}
		
	}
	/**
	 * Retrieve a progress bar for long operations
	 */
	public ProgressBarInterface getProgressBar() {
		// The dialog is created on first request and reused after that.
		if (progressBarDialog==null) {
			progressBarDialog = new ProgressBarDialog(this,PROGRESS_BAR_DIALOG_TITLE);
		}
		return progressBarDialog;
	}

	/**
	 * Prints an error using all pre-defined parameters
	 */
	public void printError(String errorMessage) {
		GUIUtils.printError(this, errorMessage);
	}
	
	/**
	 * Show warning Message
	 * @param warningMessage
	 * @param warningTitle
	 */
	public void printWarning(String warningMessage, String warningTitle) {
		GUIUtils.printWarning(this, warningMessage, warningTitle);
	}

	/**
	 * Show warning Message
	 * @param warningMessage
	 */
	public void printWarning(String warningMessage) {
		GUIUtils.printWarning(this, warningMessage);
	}

	/**
	 * Print an error message
	 */
	public void printError(String errorMessage, String errorTitle) {
		GUIUtils.printError(this, errorMessage, errorTitle);
	}

	public void setDisabled(boolean disabled) {
		analyzeModelTree.setEnabled(!disabled);
		useCaseTree.setEnabled(!disabled);
		menu.setEnabled(!disabled);
		for (int i = 0; i < menu.getMenuCount(); i++)
			menu.getMenu(i).setEnabled(!disabled);
	}
	
	
	/**
	 * These field initializers run before the constructor body, so properties already holds the
	 * defaults when the constructor calls loadProperties; moving them below that call would not
	 * change this, since Java runs all field initializers first.
	 */
	protected URL propertiesURL = getPropertiesURL();
	protected Properties properties = loadDefaultProperties(); 

	/**
	 * Filled by parseEntityTypes in the constructor and then only grown by updateTypes; it stays
	 * null until the constructor reaches that step, so updateProperties must not run earlier.
	 */
	public Set<String> entityTypes;
	
	/**
	 * Finds the URL to where to save the settings
	 * @return the property-file URL
	 */
	private URL getPropertiesURL() {
		// Class.toString gives "class ucot.ui.gui.GraphicalUI", so the text after the last dot
		// gives "GraphicalUI.xml" in the working directory.
		String filename = getClass().toString();
		filename = filename.substring(filename.lastIndexOf('.')+1)+".xml";
		File propertiesFile = new File(filename);
		// An empty file is created so later loads find the file; a failure here is ignored and
		// shows up only when loading or saving.
		try {
			// create a new empty file if it not already exists
			propertiesFile.createNewFile();
		} catch (IOException e) {}
		try {
			return propertiesFile.toURL();
		} catch (MalformedURLException e) {
			// should never happen
			return null;
		}
	}

	/**
	 * Fetch the properties
	 * @return the settings
	 */
	@Override
	public synchronized  Properties getProperties() {
		return this.properties;
	}


	/**
	 * Updates the settings
	 */
	@Override
	public synchronized  void setProperties(Properties properties) {
		// New values are merged into the current ones rather than replacing them, so a partial
		// Properties object keeps the other settings.
		this.properties = PropertiesTools.merge(properties, this.properties);
	}

	@Override
	public synchronized void applyProperties() throws BadPropertyValueException {
		// reset graph colors
		dotPanel.colorTheme.changeColor(properties.getProperty(PROPERTY_DOT_COLOR));
		dotPanel.colorTheme.changeHighlight(properties.getProperty(PROPERTY_DOT_HIGHLIGHT_COLOR));
		// update model
		dotPanel.updateModel(core.getAnalyzeModel());
	}
	
	private void updateProperties() {
		StringBuffer propertyStringBuf = new StringBuffer();
		for (String type: entityTypes) {
			propertyStringBuf.append(type).append(", ");
		}
		// Drops the trailing ", " from the last entry, e.g. "actor, object, " becomes "actor,
		// object". Math.max keeps an empty set at "" instead of a negative end index.
		String propertyString = propertyStringBuf.substring(0,Math.max(propertyStringBuf.length()-2,0));
		properties.setProperty(PROPERTY_ENTITY_TYPES, propertyString);
	}

	/**
	 * Saves the properties persistent. 
	 */
	public synchronized void saveProperties() throws IOException {
		// Entity types collected at run time are written back into properties first, so they are
		// saved along with the other settings.
		updateProperties();
		PropertiesTools.saveProperties(properties, propertiesURL);
	}
	
	/**
	 * Load the properties
	 */
	public synchronized void loadProperties() throws IOException {
		// set defaults
		properties = loadDefaultProperties();
		// copy any defined settings
		properties = 
			PropertiesTools.merge(
			PropertiesTools.loadProperties(loadDefaultProperties().propertyNames(),propertiesURL),
			properties);
	}

	/**
	 * Return the default properties
	 * @return the default {@link Properties}
	 */
	public Properties loadDefaultProperties() {
		Properties result = new Properties();
		// default values
		result.setProperty(PROPERTY_DOT_PATH,"./dot/dot.exe");
		result.setProperty(PROPERTY_EPS_TO_PDF_PATH,"./dot/epstopdf.exe");
		result.setProperty(PROPERTY_TEMP_INPUT_FILE,"temp.dot");
		result.setProperty(PROPERTY_TEMP_OUTPUT_FILE,"graph.png");
		result.setProperty(PROPERTY_TEMP_EPS_FILE,"temp.eps");
		result.setProperty(PROPERTY_DOT_COLOR,"BLACK_ON_WHITE");
		result.setProperty(PROPERTY_DOT_HIGHLIGHT_COLOR,"GREEN");
		result.setProperty(PROPERTY_ENTITY_TYPES,"");
		result.setProperty(PROPERTY_GRAPH_FONT_SIZE,"10");
		return result;
	}

	public ControlInterface getControlInterface() {
		return core;
	}
	
	public DotColorTheme getColorTheme() {
		return dotPanel.colorTheme;
	}
}
