package ucot.ui.gui;

import java.net.URL;

import ucot.utils.CustomFileFilter;

/**
 * Helper class that is used to store values returned when user has selected a
 * file.
 * 
 */
public class ChoosedFile {

	/**
	 * Filled by GUIUtils.showSaveFileDialog. url is null when the user cancelled, while filefilter
	 * is still set.
	 */
	public CustomFileFilter filefilter;

	public URL url;

	/**
	 * Constructor sets the values
	 * @param url URL of the file user selected to read or write.
	 * @param filefilter file filter of the file user selected to read or write.
	 */
	public ChoosedFile(URL url, CustomFileFilter filefilter) {

		this.filefilter = filefilter;

		this.url = url;
	}

}
