package ucot.ui.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import ucot.utils.CustomFileFilter;

/**
 * Class that contains some static methods that improve the GUI user experience. Mainly these methods are used to save code lines. They reduce
 * code duplication in GUI classes.
 * 
 */
public class GUIUtils {

	protected static final String DEFAULT_ERROR_HEADER = "Error";

	protected static final String DEFAULT_QUESTION_HEADER = "Question";

	protected static final String DEFAULT_WARNING_HEADER = "Warning";

	protected static final String OK_CAPTION = "OK";

	/**
	 * Shows a file dialog to select a file to read.
	 * 
	 * @param owner Owner of the dialog. If this window is closed, also dialog closes
	 * @param fileFilters List of filters to filter some files from selection.
	 * @param acceptAllFileFiltersUsed True if user can select all files using wildcard(*) if user is allowed to read all types of files
	 * @return URL of the selected file.
	 */
	public static URL showOpenFileDialog(Component owner, Vector<CustomFileFilter> fileFilters, boolean acceptAllFileFiltersUsed) {

		// The chooser starts in the process working directory.
		JFileChooser fileChooser = new JFileChooser(".");

		// With null filters the chooser keeps its default accept-all filter.
		if (fileFilters != null) {

			fileChooser.setAcceptAllFileFilterUsed(acceptAllFileFiltersUsed);

			// Each setFileFilter call also adds the filter to the choosable list, so the last
			// filter in the vector ends up selected.
			for (FileFilter filter : fileFilters) {
				fileChooser.setFileFilter(filter);
			}

		}

		int choice = fileChooser.showOpenDialog(owner);

		// Stays null if the user cancels or the file cannot be turned into a URL, so callers must
		// check for null.
		URL result = null;

		if (choice == JFileChooser.APPROVE_OPTION) {

			try {

				result = fileChooser.getSelectedFile().toURL();

			} catch (Exception e) {

				System.err.println(e.getMessage());

				System.err.println(e.getStackTrace().toString());
			}

		}

		return result;
	}

	/**
	 * Shows a file dialog to select a file to read.
	 * 
	 * @param owner Owner of the dialog. If this window is closed, also dialog closes
	 * @param fileFilters List of filters to filter some files from selection.
	 * @return URL of the selected file.
	 */
	public static URL showOpenFileDialog(Component owner, Vector<CustomFileFilter> fileFilters) {

		return showOpenFileDialog(owner, fileFilters, false);

	}

	/**
	 * Show file save dialog
	 * 
	 * @param owner Owner of the dialog. If this window is closed, also dialog closes
	 * @param fileFilters List of filters to filter some files from selection.
	 * @param fileSelectionMode marks if directory or file can be selected. See javax.swing.JFileChooser.
	 * @return ChoosedFile that has URL of the selected file.
	 */
	public static ChoosedFile showSaveFileDialog(Component owner, Vector<CustomFileFilter> fileFilters, int fileSelectionMode) {

		JFileChooser fileChooser = new JFileChooser(".");

		if (fileFilters != null) {

			// When filters are given, the accept-all filter is not offered, so the selected filter
			// can supply an extension.
			fileChooser.setAcceptAllFileFilterUsed(false);

			for (FileFilter filter : fileFilters) {
				fileChooser.setFileFilter(filter);
			}

		}

		fileChooser.setFileSelectionMode(fileSelectionMode);

		int choice = fileChooser.showSaveDialog(owner);

		URL result = null;

		if (choice == JFileChooser.APPROVE_OPTION) {

			try {

				CustomFileFilter filter = null;

				try {

					// The cast throws for the chooser's built-in accept-all filter, which is used
					// when fileFilters is null. filter then stays null and no extension is added.
					filter = (CustomFileFilter) fileChooser.getFileFilter();

				} catch (Exception e) {
				}

				File resultFile = fileChooser.getSelectedFile();

				// A name the selected filter rejects gets the filter's first extension appended.
				// For example, "report" with extension "txt" becomes "report.txt".
				if (filter != null && !filter.accept(resultFile)) {

					// File extension not set yet.
					resultFile = new File(resultFile.getAbsolutePath() + "." + filter.getExtensions().firstElement());

				}

				result = resultFile.toURL();

			} catch (Exception e) {

				e.printStackTrace();

				System.err.println(e.getMessage());

				System.err.println(e.getStackTrace().toString());
			}

		}

		// The filter is reported even when the user cancelled, so url may be null while filefilter
		// is set. Without filters, a generic "All Files" filter is returned.
		CustomFileFilter usedFilter = fileFilters != null ? (CustomFileFilter) fileChooser.getFileFilter()
				: new CustomFileFilter("All Files", new String[] { "all" });

		return new ChoosedFile(result, usedFilter);
	}

	/**
	 * Show file save dialog
	 *
	 * @param owner Owner of the dialog. If this window is closed, also dialog closes
	 * @param fileFilters List of filters to filter some files from selection.
	 * @return ChoosedFile that has URL of the selected file.
	 */
	public static ChoosedFile showSaveFileDialog(Component owner, Vector<CustomFileFilter> fileFilters) {

		// FILES_ONLY keeps directories from being chosen as save targets.
		return showSaveFileDialog(owner, fileFilters, JFileChooser.FILES_ONLY);

	}

	/**
	 * Shows a modal dialog to user.
	 * 
	 * @param parent Window that is a parent of this dialog
	 * @param messageType message type for the dialog icon. See javax.swing.JOptionPane.
	 * @param message Message to show
	 * @param header Title of the dialog
	 * @param options buttons
	 * @return clicked button
	 */
	public static int showDialog(Window parent, int messageType, String message, String header, int options) {

		// Set up the dialog that the button brings up.
		final JOptionPane optionPane = new JOptionPane(message, messageType, options);

		// The dialog is modal, so setVisible(true) below blocks until the dialog is hidden.
		final JDialog dialog = new JDialog(parent, header, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setContentPane(optionPane);
		// The window close button does nothing. The dialog is left through the option pane, whose
		// value change hides it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// pack() must come before centerDialog, which reads the packed size.
		dialog.pack();

		dialog.setResizable(false);

		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (dialog.isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY))) {

					// Close the dialog once a button has been clicked.
					dialog.setVisible(false);
				}

			}
		});

		centerDialog(dialog);

		dialog.setAlwaysOnTop(true);

		dialog.setVisible(true);
		dialog.dispose();

		// This is read after the modal call returns, once a button has set the value to an Integer
		// such as JOptionPane.OK_OPTION.
		return (Integer) optionPane.getValue();

	}

	/**
	 * Locates given dialog on screen's center.
	 * @param dialog
	 */
	public static void centerDialog(final JDialog dialog) {

		Dimension screenSize = dialog.getToolkit().getScreenSize();

		Dimension dialogSize = dialog.getSize();

		Point location = new Point();

		// Places the dialog at half the spare space on each axis, clamped to 0 so an oversize
		// dialog keeps its top-left corner on screen. For example, a 1280x1024 screen and a
		// 300x200 dialog give (490, 412).
		location.setLocation(Math.max(Math.floor((screenSize.getWidth() - dialogSize.getWidth()) / 2), 0), Math.max(Math
				.floor((screenSize.getHeight() - dialogSize.getHeight()) / 2), 0));

		dialog.setLocation(location);
	}

	/**
	 * Shows 2-buttoned yes no dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param question message of the dialog.
	 * @return Returned Integer value stands for clicked button. See JOptionPane for list of button values.
	 */
	public static int questionDialog(Window win, String question) {

		return questionDialog(win, question, DEFAULT_QUESTION_HEADER);

	}

	/**
	 * Shows a minimalistic 1-buttoned warning dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param warning Warning message to display
	 * @param header Warning dialog title
	 */
	public static void printWarning(Window win, String warning, String header) {

		// DEFAULT_OPTION shows a single OK button.
		showDialog(win, JOptionPane.WARNING_MESSAGE, warning, header, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Shows a minimalistic 1-buttoned info dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param info Info message to display
	 * @param header Info dialog title
	 */
	public static void printInfo(Window win, String info, String header) {

		showDialog(win, JOptionPane.INFORMATION_MESSAGE, info, header, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Shows a minimalistic 1-buttoned warning dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param warning message to display
	 */
	public static void printWarning(Window win, String warning) {

		printWarning(win, warning, DEFAULT_WARNING_HEADER);
	}

	/**
	 * Shows a minimalistic 1-buttoned error dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param errorMessage Error message to display
	 * @param header Error dialog title
	 */
	public static void printError(Window win, String errorMessage, String header) {

		showDialog(win, JOptionPane.ERROR_MESSAGE, errorMessage, header, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Shows a minimalistic 1-buttoned error dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param errorMessage error message to display
	 */
	public static void printError(Window win, String errorMessage) {

		printError(win, errorMessage, DEFAULT_ERROR_HEADER);
	}

	/**
	 * Shows a 2- or 3-buttoned yes no (cancel) dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param question message to ask from user.
	 * @param header title of the dialog.
	 * @param options options / buttons to display. See JOptionPane options parameters.
	 * @return Returned Integer value stands for clicked button. See JOptionPane for list of button values.
	 */
	public static int questionDialog(Window win, String question, String header, int options) {

		return showDialog(win, JOptionPane.QUESTION_MESSAGE, question, header, options);

	}

	/**
	 * Shows a 2-buttoned yes no dialog.
	 * 
	 * @param win Parent of the dialog.
	 * @param question message to ask from user.
	 * @param header title of the dialog.
	 * @return Returned Integer value stands for clicked button. See JOptionPane for list of button values.
	 */
	public static int questionDialog(Window win, String question, String header) {

		return questionDialog(win, question, header, JOptionPane.YES_NO_OPTION);

	}

	/**
	 * Creates a DefaultCellEditor which cell editor specified to use JComboBox.
	 * 
	 * @param values values of all the values in JComboBox.
	 * @param self the value that is left out of the list
	 * @param selfPointer This combo box is made to be used to item/element selector so this parameter can be used to set "THIS" or a similar
	 *            "self pointer" value.
	 * @param allowSelf if true, selfPointer is added to the list
	 * @param addEmpty if true, an empty item is added as the first item
	 * @return Drop Down Box editor for table cells (JTable)
	 */
	public static DefaultCellEditor createComboBoxCellEditor(String[] values, String self, String selfPointer, boolean allowSelf,
			boolean addEmpty) {

		JComboBox result = new JComboBox();

		// Arrays.asList is backed by values, so sorting here also reorders the caller's array.
		List<String> valuesList = Arrays.asList(values);

		// Sorting puts equal values next to each other, which the duplicate check below relies on.
		Collections.sort(valuesList);

		if (addEmpty) {
			result.addItem("");
		}

		if (allowSelf) {
			result.addItem(selfPointer);
		}

		for (int i = 0; i < valuesList.size(); i++) {

			// self is left out every time it appears. A value equal to the last item in the box is
			// skipped. Since the list is sorted, this drops repeats. It also drops a value equal
			// to a leading empty item or to selfPointer.
			if (!valuesList.get(i).equals(self)) {

				// Avoid putting same values again to list
				if (i >= 0 && result.getItemCount() > 0 && !valuesList.get(i).equals(result.getItemAt(result.getItemCount() - 1))) {
					result.addItem(valuesList.get(i));
				} else

				// List is empty.
				if (result.getItemCount() == 0) {
					// Reached only for the first value that is not self, when no empty item or
					// selfPointer was added.
					result.addItem(valuesList.get(i));
				}

			}

		}

		return new DefaultCellEditor(result);
	}

}
