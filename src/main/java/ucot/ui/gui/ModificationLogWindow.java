/*
 * Shows the model editor's updations as a scrolling text log that the user can refresh, save to a
 * file or close. The constructor builds the text area and three buttons, all routed by action
 * command through one shared listener, then fills the log once before showing the window. update
 * reads the editor's updation list from the index held in last onward, so repeated calls append
 * only entries added since the previous call. Switching to a different model clears the text and
 * starts again from the first entry. A successful save writes the text area's current contents and
 * then closes the window.
 */
package ucot.ui.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import ucot.model.AnalyzeModel;
import ucot.model.Updation;
import ucot.utils.CustomFileFilter;

public class ModificationLogWindow extends JFrame
{
    private static final long serialVersionUID = -711720267848958080L;

    AnalyzeModel model = null;
	JTextArea text;
	
	/**
	 * Index of the first updation not yet written to the text area; it is set to the list size
	 * after each update and reset to 0 when the model changes, so earlier entries are never read
	 * again.
	 */
	int last = 0;

	static final String CLOSE_CAPTION = "Close";
	static final String SAVE_AS_CAPTION = "Save as..";
	static final String UPDATE_CAPTION = "Update";

	static final String CLOSE_ACTION		= "CLOSE";
	static final String SAVE_AS_ACTION	= "SAVE_AS";
	static final String UPDATE_ACTION		= "UPDATE";
	
	static final String TEXT_DESCRIPTION = "Text file";
	static final String[] TEXT_EXTENSIONS = new String[] { "txt" };
	
	JFileChooser fileChooser;

	//------------------------------------------------------------------------
	public ModificationLogWindow(AnalyzeModel model)
	{
		this.model = model;

		setTitle("Modification log");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		text = new JTextArea();

		JScrollPane textScrollPane = new JScrollPane(text);
		textScrollPane.setAutoscrolls(true);

  	JPanel buttonsPanel = new JPanel();
  	buttonsPanel.setLayout(new FlowLayout());

  	JButton closeButton = new JButton(CLOSE_CAPTION);
  	closeButton.setActionCommand(CLOSE_ACTION);
  	closeButton.addActionListener(actionListener);

  	JButton saveButton = new JButton(SAVE_AS_CAPTION);
  	saveButton.setActionCommand(SAVE_AS_ACTION);
  	saveButton.addActionListener(actionListener);

  	JButton updateButton = new JButton(UPDATE_CAPTION);
  	updateButton.setActionCommand(UPDATE_ACTION);
  	updateButton.addActionListener(actionListener);

  	buttonsPanel.add(updateButton);
  	buttonsPanel.add(saveButton);
  	buttonsPanel.add(closeButton);
  	
  	getContentPane().setLayout(new BorderLayout());
  	getContentPane().add(textScrollPane, BorderLayout.CENTER);
  	getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

 		// The log is filled before pack and setVisible, so the window first appears with every
 		// updation present at construction.
 		setPreferredSize(new Dimension(400,400));
 		update();
 		pack();
 		setVisible(true);
  }
	//------------------------------------------------------------------------
  public void update()
  {
  	update(model);
  }

	//------------------------------------------------------------------------
  public void update(AnalyzeModel model)
  {
  	// This is a reference comparison: any other model object clears the text and restarts from
  	// index 0, because last counted entries in the old model's list.
  	if (model != this.model)
  	{
  		last = 0;
  		text.setText("");
  	}

  	this.model = model;

  	List<Updation> updations = model.getEditor().getUpdations();
  	// Collapses runs of READY updations into one blank line, and any written entry resets it;
  	// READY READY gives one separator, while entry READY entry READY gives two.
  	boolean emptyLineJustAppended = false;
  	
  	for (int i = last; i < updations.size(); i++)
  	{
  		Updation updation = updations.get(i);
  		
  		if (updation.getType() == Updation.UpdationType.READY)
  		{
  			// append empty line to separate parts of text
  			if (!emptyLineJustAppended)
  			{
  				text.append("\n");
  				emptyLineJustAppended = true;
  			}
  		}
  		else if (updation.getType() != Updation.UpdationType.MODIFICATION_STARTED)
  		{
  			emptyLineJustAppended = false;
  	  	String[] ref = updation.getReferences();
  	  	
  	  	StringBuffer sb = new StringBuffer();
  	  	
  	  	sb.append("[");

  	  	for (String str : ref)
  	  	{
  	  		sb.append(str);
  	  		sb.append(",");
  	  	}

  	  	// Removes the trailing comma; a length of 1 means only "[" was written, so no references
  	  	// give "[]". For references a and b, "[a,b," becomes "[a,b" and then "[a,b]".
  	  	if (sb.length() > 1)
  	  		sb.setLength(sb.length()-1);

  	  	sb.append("]");
  	  	
  	  	// Each entry becomes one line of type, data type and bracketed references, separated by
  	  	// single spaces.
  	  	text.append(updation.getType().toString());
  	  	text.append(" ");
  	  	text.append(updation.getDataType().toString());
  	  	text.append(" ");
  	  	text.append(sb.toString());
  	  	text.append("\n");
  		}
  	}
  	
  	// Recording the size makes the next call start just after the last entry handled here.
  	last = updations.size();
  }
	//------------------------------------------------------------------------
	public void close()
	{
		setVisible(false);
		dispose();
	}
	//------------------------------------------------------------------------
	public boolean saveAs()
	{
		// The chooser is created on first use and kept, so later save dialogs reopen in the last
		// directory used.
		if (fileChooser == null)
    {
    	fileChooser = new JFileChooser(".");
    }

    Vector<CustomFileFilter> fileFilters = new Vector<CustomFileFilter>();
    fileFilters.add(new CustomFileFilter(TEXT_DESCRIPTION, TEXT_EXTENSIONS));

    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setAcceptAllFileFilterUsed(true);

		// The last filter set becomes the selected one, so the text-file filter is preselected
		// while the accept-all filter stays available.
		for (FileFilter filter : fileFilters)
		{
			fileChooser.setFileFilter(filter);
		}

		int returnValue = fileChooser.showSaveDialog(this);
		
		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			File file = fileChooser.getSelectedFile();

			// Only a NO_OPTION answer stops the save; any other result from the question goes on
			// to write the file.
			if (file.exists())
			{
				int overwrite = GUIUtils.questionDialog(this, "File " + file + " already exists.\n" +
																			"Do you want to replace it?");
				
				// No declines the overwrite and cancels the save.
				if (overwrite == JOptionPane.NO_OPTION)
					return false;
			}
						
			try
			{
				String textStr = text.getText();
				// The stream is closed even when the write fails.
				try (OutputStream out = new FileOutputStream(file)) {
					// getBytes uses the platform default charset, and FileOutputStream replaces
					// any existing contents.
					out.write(textStr.getBytes());
				}
						
				return true;
			}
			catch (Exception e)
			{
				// An error opening or writing the file shows its message and falls through to
				// return false, which keeps the window open.
				GUIUtils.printError(this, e.getMessage());
			}
		}
		
		return false;
	}
	//------------------------------------------------------------------------
	ActionListener actionListener = new ActionListener()
	{
		private void closeAction()
		{
			close();
		}
		//----------------------------------------------------
		private void saveAsAction()
		{
			// The window closes only after a successful save; a cancelled dialog, a refused
			// overwrite or a write error leaves it open.
			if (saveAs())
				close();
		}
		//----------------------------------------------------
		private void updateAction()
		{
			update();
		}
		//----------------------------------------------------
		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();

			// A null command is ignored, and so is any command that matches none of the three
			// actions.
			if (cmd == null)
				return;

			if (cmd.equals(CLOSE_ACTION))
				closeAction();
			else if (cmd.equals(SAVE_AS_ACTION))
				saveAsAction();
			else if (cmd.equals(UPDATE_ACTION))
				updateAction();
		}
		//----------------------------------------------------
	};
	//------------------------------------------------------------------------
}
