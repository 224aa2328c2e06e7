/*
 * A panel with a scrollable JTable in the centre and a row of buttons below it. Every button added
 * through addButton shares one listener, which forwards the button's action command to action.
 * action does nothing here; subclasses override it to dispatch on the command.
 */
package ucot.ui.gui.dialog.entitytab;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JTableAndButtonsPanel extends JPanel {
  Map<String, JButton> buttons = new HashMap<String, JButton>();

	private static final long serialVersionUID = -3785955762470238856L;
	private JPanel buttonsPanel;
	private JTable table;
	private JPanel containerPanel;
	private JScrollPane scrollPane;

	/**
	 * Field initializers run before this constructor's body and before any subclass constructor,
	 * so buttons added from a subclass constructor already get this listener.
	 */
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			action(e.getActionCommand());
		}
	};

	public JTableAndButtonsPanel() {
		super();

		DefaultTableModel tableModel = new DefaultTableModel();
		containerPanel = new JPanel();
		buttonsPanel = new JPanel();

		containerPanel.setLayout(new BorderLayout());
		table = new JTable(tableModel);
		table.setRowSelectionAllowed(false);
		
		scrollPane = new JScrollPane();
		scrollPane.setAutoscrolls(true);
		setTable(table);
		
		containerPanel.add(scrollPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(containerPanel, BorderLayout.CENTER);
		add(buttonsPanel, BorderLayout.SOUTH);
	}

	/**
	 * Takes the old table out of the scroll pane and shows the new one as its view. The
	 * constructor uses this to install its first table.
	 */
	public void setTable(JTable newTable) {
		scrollPane.remove(table);
		scrollPane.setViewportView(newTable);
		table = newTable;
	}

	public JTable getTable() {
		return table;
	}

	public JButton addButton(String label, String actionCommand) {
		JButton button = new JButton(label);
		button.setActionCommand(actionCommand);
		buttonsPanel.add(button);
		button.addActionListener(actionListener);
		return button;
	}

	protected void action(String actionCmd) {	}
}
