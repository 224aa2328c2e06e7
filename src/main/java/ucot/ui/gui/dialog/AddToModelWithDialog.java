/*
 * A modal dialog in which the user picks a parser and a heuristic from the core's lists, with the
 * core's current ones preselected. showDialog builds the dialog, blocks while it is shown,
 * disposes it, and reports whether both picks are present; callers then read them through the
 * static getters. OK stores the combo box selections, while Cancel or closing the window clears
 * both. The getters therefore return the outcome of the latest dialog.
 */
package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ucot.Messages;
import ucot.core.ControlInterface;
import ucot.heuristic.HeuristicInterface;
import ucot.parser.ParserInterface;

public class AddToModelWithDialog extends JDialog
{	
	private ControlInterface core;
	
	private static final long serialVersionUID = 8969289172710583832L;

	/**
	 * These fields are static, so results outlive the dialog that set them, are shared by every
	 * instance, and are overwritten by each OK or Cancel.
	 */
	private static ParserInterface selectedParser = null;
	private static HeuristicInterface selectedHeuristic = null;

	private JLabel parserLabel = new JLabel(Messages.getString("AddToModelWithDialog.SELECT_PARSER"));//$NON-NLS-1$
	private JComboBox parserComboBox = new JComboBox();
	
	private JLabel heuristicLabel = new JLabel(Messages.getString("AddToModelWithDialog.SELECT_HEURISTIC"));//$NON-NLS-1$
	private JComboBox heuristicComboBox = new JComboBox();

	public AddToModelWithDialog(Frame owner, ControlInterface core) throws HeadlessException
	{
		super(owner, Messages.getString("AddToModelWithDialog.ADD_TO_MODEL_WITH"), true);	//$NON-NLS-1$

		this.core = core;
		
    setLayout(new BorderLayout());

    JPanel parserPanel = new JPanel();
    parserPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    parserPanel.add(parserLabel);
    parserPanel.add(parserComboBox);

    JPanel heuristicPanel = new JPanel();
    heuristicPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
    heuristicPanel.add(heuristicLabel);
    heuristicPanel.add(heuristicComboBox);

    // Both lists are filled before pack, so the combo boxes are sized to their items.
    InitializeComboBoxes();

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    JButton okButton = new JButton(Messages.getString("AddToModelWithDialog.OK_BUTTON_CAPTION"));	//$NON-NLS-1$
    okButton.addActionListener((new ActionListener() { public void actionPerformed(ActionEvent e) {
			buttonOKClicked();}}));
    buttonPanel.add(okButton);
    JButton cancelButton = new JButton(Messages.getString("AddToModelWithDialog.CANCEL_BUTTON_CAPTION"));	//$NON-NLS-1$
    cancelButton.addActionListener((new ActionListener() { public void actionPerformed(ActionEvent e) {
			buttonCancelClicked();}}));
    buttonPanel.add(cancelButton);

    getContentPane().add(parserPanel, BorderLayout.NORTH);
    getContentPane().add(heuristicPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // Closing from the window frame does nothing by default and is routed to the listener, which
    // treats it as Cancel.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(dialogListener);
    setResizable(false);

    pack();
	}
	//================================================================
	private void buttonOKClicked()
	{
		// When a list is empty the selected item is null, and showDialog returns false.
		selectedParser = (ParserInterface) parserComboBox.getSelectedItem();

		selectedHeuristic = (HeuristicInterface) heuristicComboBox.getSelectedItem();
		
		setVisible(false);
	}
	//================================================================
	private void buttonCancelClicked()
	{
		// Clearing both makes showDialog return false and both getters return null.
		selectedHeuristic = null;
		selectedParser = null;
		
		setVisible(false);
	}
	//================================================================
	private WindowListener dialogListener = new WindowAdapter()
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			buttonCancelClicked();
		}
	};
	//================================================================
	private void InitializeComboBoxes()
	{
		parserComboBox.removeAllItems();
		heuristicComboBox.removeAllItems();
		
		List<ParserInterface> parsers = core.getParsers();
		
		for (ParserInterface parser : parsers)
		{
				parserComboBox.addItem(parser);
		}

		// If the current parser is not in the list, the selection stays on the first parser added,
		// because adding to an empty combo box selects its first item.
		parserComboBox.setSelectedItem(core.getCurrentParser());
		
		List<HeuristicInterface> heuristics = core.getHeuristics();
		
		for (HeuristicInterface heuristic : heuristics)
		{
				heuristicComboBox.addItem(heuristic);
		}

		heuristicComboBox.setSelectedItem(core.getCurrentHeuristic());
	}
	//================================================================
	public static boolean showDialog(ControlInterface core)
	{
		// There is no owner frame. The dialog is modal, so setVisible blocks until OK, Cancel or
		// closing the window hides it.
		AddToModelWithDialog dialog = new AddToModelWithDialog(null, core);

		dialog.setVisible(true);
		dialog.dispose();

		// Both picks must be non-null, so OK with either list empty still returns false.
		if (selectedHeuristic == null || selectedParser == null)
		{
			return false;
		}

		return true;
	}

	public static HeuristicInterface getHeuristic()
	{
		return selectedHeuristic;
	}
	
	public static ParserInterface getParser()
	{
		return selectedParser;
	}
}
