/*
 * Shows a modal dialog where the user picks another entity and merges the given entity with it.
 * The other entities' names are listed sorted in a combo box, leaving out the given entity.
 * showDialog returns early on a null core or an empty entity name. Otherwise it builds the dialog,
 * blocks in setVisible until a button hides it, then disposes it. On OK, the listener passes the
 * chosen name and a set holding the dialog's entity to the editor's mergeEntity.
 */
package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ucot.Messages;
import ucot.core.ControlInterface;

public class MergeEntitiesDialog extends JDialog {

	private static final long serialVersionUID = 7039192783402548895L;

	private ControlInterface core;
	private String entity;
	
	JLabel label;
	JComboBox selector;
	JButton okButton;
	JButton cancelButton;
	
	private static final String OK_BUTTON_ACTION = "OK_BUTTON"; //$NON-NLS-1$
	private static final String CANCEL_BUTTON_ACTION = "CANCEL_BUTTON"; //$NON-NLS-1$
	
	/**
	 * Both actions only hide the dialog, and hiding a modal dialog returns control to showDialog,
	 * which then disposes it.
	 */
	private ActionListener buttonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (OK_BUTTON_ACTION.equals(e.getActionCommand())) {
				String entityToMerge = getSelected();
				// getSelected returns null when the combo box is empty, for example when the model
				// holds only this entity, so OK then just closes without merging.
				if (entityToMerge != null) {
					// The editor takes a set of names, and here it always holds exactly one: the
					// entity this dialog was opened for.
					Set<String> mergeList = new HashSet<String>();
					mergeList.add(entity);
					core.getAnalyzeModel().getEditor().mergeEntity(entityToMerge, mergeList);
				}
				MergeEntitiesDialog.this.setVisible(false);
			}

			if (CANCEL_BUTTON_ACTION.equals(e.getActionCommand())) {
				MergeEntitiesDialog.this.setVisible(false);
			}
		}
	};
	
	/**
	 * Constructor.
	 * 
	 * @param owner
	 * @param core
	 * @param entity
	 * @throws HeadlessException
	 */
	public MergeEntitiesDialog(Frame owner, ControlInterface core, String entity)
			throws HeadlessException {
		// Passing true makes the dialog modal, which is what lets showDialog wait on
		// setVisible(true).
		super(owner, Messages.getString("MergeEntitiesDialog.DialogTitle"), true); //$NON-NLS-1$
		
		// core must be assigned before getComboBox runs below, because that method reads the
		// entity names through it.
		this.core = core;
		this.entity = entity;
		
		// Set the label
		JLabel label = new JLabel(Messages.getFormatedMessage("MergeEntitiesDialog.MERGE_LABEL", entity)); //$NON-NLS-1$
		label.setFont(label.getFont().deriveFont(Font.PLAIN));
		JPanel labelPane = new JPanel();
		labelPane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		labelPane.add(label);
		
		// Combo box
		selector = getComboBox();
		JPanel selectorPane = new JPanel();
		selectorPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		selectorPane.add(selector);
		
		// Buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		okButton = new JButton(Messages.getString("MergeEntitiesDialog.ButtonOKCaption")); //$NON-NLS-1$
		okButton.setActionCommand(OK_BUTTON_ACTION);
		okButton.addActionListener(buttonListener);
		cancelButton = new JButton(Messages.getString("MergeEntitiesDialog.ButtonCancelCaption")); //$NON-NLS-1$
		cancelButton.setActionCommand(CANCEL_BUTTON_ACTION);
		cancelButton.addActionListener(buttonListener);
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		
		// Main layout
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(labelPane, BorderLayout.NORTH);
		this.getContentPane().add(selectorPane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		this.pack();
	}
	
	/**
	 * Get the combo box for the dialog.
	 * 
	 * @return combo box
	 */
	private JComboBox getComboBox() {
		JComboBox result = new JComboBox();
		
		// The names are copied into a list so they can be sorted. For example, Order, Customer and
		// Item, with Item as the dialog's entity, are listed as Customer, Order.
		List<String> entities = new Vector<String>();
		entities.addAll(core.getAnalyzeModel().getEditor().getEntityNames());
		
		Collections.sort(entities);
		for (String ent : entities) {
			// The dialog's own entity is left out so it cannot be chosen to merge with itself.
			if (ent.equals(entity)) {
				continue;
			}
			result.addItem(ent);
		}
		return result;
	}
	
	/**
	 * Return the selected entity name.
	 * 
	 * @return String, or null if nothing is selected
	 */
	private String getSelected() {
		Object selected = selector.getSelectedItem();
		if (selected == null) {
			return null;
		}
		return selected.toString();
	}
	
	/**
	 * Shows the dialog.
	 * 
	 * @param core
	 * @param entity
	 */
	public static void showDialog(ControlInterface core, String entity) {
		if (core == null) {
			return;
		}
		
		// A null or empty entity name shows nothing.
		if (entity == null || entity.equals("")) { //$NON-NLS-1$
			return;
		}
		
		// Show dialog
		MergeEntitiesDialog dialog = new MergeEntitiesDialog(null, core, entity);
		dialog.setVisible(true);
		// This runs only after the modal dialog has been hidden by a button or closed.
		dialog.dispose();
	}
}
