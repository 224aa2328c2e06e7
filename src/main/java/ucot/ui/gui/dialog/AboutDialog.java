/*
 * A modal about box that shows fixed text in a read-only pane above a Close button. showDialog
 * builds the dialog and blocks on setVisible until Close hides it, then disposes it.
 */
package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class AboutDialog extends JDialog
{
	private static final long serialVersionUID = -6739939273105582391L;

	protected static String DIALOG_HEADER = "About UCOT";
	protected static String TEXT = "UCOT is an excellent Use Case\n" +
																 "to Object Model Technology!\n\n" +
																 "All your base are belong to us!";

	protected static String CLOSE_BUTTON_CAPTION = "Close";
	protected static String CLOSE_BUTTON_ACTION = "CLOSE";

	/**
	 * Only the CLOSE action command is handled. The listener is a field initializer, so it exists
	 * before the constructor attaches it.
	 */
	protected ActionListener buttonListener = new ActionListener()
	{
		private void closeButtonClicked()
		{
			// Close hides the dialog; whoever showed it disposes it.
			AboutDialog.this.setVisible(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			if (CLOSE_BUTTON_ACTION.equals(e.getActionCommand()))
				closeButtonClicked();
		}
	};
	
	public AboutDialog(JFrame owner)
	{
		super(owner, DIALOG_HEADER, true);
		
		setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		JTextPane textPanel = new JTextPane();
		textPanel.setText(TEXT);
		// The pane takes the dialog's background, so the text blends into the dialog.
		textPanel.setBackground(getBackground());
		
		textPanel.setEditable(false);
		
		System.out.println(textPanel.getPreferredSize());
		System.out.println(textPanel.getText());
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(textPanel, BorderLayout.NORTH);
		
		JButton closeButton = new JButton(CLOSE_BUTTON_CAPTION);
		closeButton.addActionListener(buttonListener);
		closeButton.setActionCommand(CLOSE_BUTTON_ACTION);
		buttonPanel.add(closeButton);

		pack();
		
		// The size is set by pack from the text pane and button, and it stays fixed afterward.
		setResizable(false);
	}
	
	public static void showDialog(JFrame owner)
	{
		AboutDialog dialog = new AboutDialog(owner);
		dialog.setVisible(true);
		dialog.dispose();
	}
}
