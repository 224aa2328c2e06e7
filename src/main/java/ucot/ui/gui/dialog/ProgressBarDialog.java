/*
 * Implements ProgressBarInterface with a JProgressBar and a description label placed below it. The
 * range defaults to 0 to 100. setValue also writes the floored percentage as text on the bar, and
 * setString replaces the label text and re-packs. Showing or hiding the dialog disables or
 * re-enables the owner window. The window's close control does nothing, so callers must hide the
 * dialog themselves.
 */
package ucot.ui.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ucot.ui.ProgressBarInterface;
import ucot.ui.gui.GUIUtils;
import ucot.ui.gui.GraphicalUI;

/**
 * This is a dialog for showing progress in long lasting operations.
 */
public class ProgressBarDialog extends JDialog implements ProgressBarInterface {

	private static final long serialVersionUID = -339409755317502298L;

	private JProgressBar progressBar = new JProgressBar();
	private JLabel description = new JLabel(""); //$NON-NLS-1$

	private GraphicalUI owner;

	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param title
	 */
	public ProgressBarDialog(GraphicalUI owner, String title) {
		super(owner, title);
		this.owner = owner;
		this.setLayout(new BorderLayout());

		JPanel progressBarPanel = new JPanel();
		progressBarPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		progressBarPanel.add(progressBar);
		JPanel descriptionPanel = new JPanel();
		descriptionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		descriptionPanel.add(description);

		this.getContentPane().add(progressBarPanel, BorderLayout.NORTH);
		this.getContentPane().add(descriptionPanel, BorderLayout.SOUTH);

		progressBar.setStringPainted(true);
		// These calls go through this class's own setters, so the defaults are a 0 to 100 range, a
		// value of 0 and an empty description.
		this.setMinimum(0);
		this.setMaximum(100);
		this.setValue(0);
		this.setString(""); //$NON-NLS-1$
		this.pack();

		// Place in the center of the parent window
		GUIUtils.centerDialog(this);

		// Disable closing
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Initially not visible
		this.setVisible(false);

		// Not resizeable
		this.setResizable(false);

		this.setAlwaysOnTop(true);
	}

	@Override
	public int getMaximum() {
		return progressBar.getMaximum();
	}

	@Override
	public int getMinimum() {
		return progressBar.getMinimum();
	}

	@Override
	public double getPercentageComplete() {
		return progressBar.getPercentComplete();
	}

	/**
	 * Returns the description label's text, not the percentage text painted on the bar.
	 */
	@Override
	public String getString() {
		return description.getText();
	}

	@Override
	public int getValue() {
		return progressBar.getValue();
	}

	@Override
	public void setMaximum(int maximum) {
		progressBar.setMaximum(maximum);
	}

	@Override
	public void setMinimum(int minimum) {
		progressBar.setMinimum(minimum);
	}

	@Override
	public void setString(String string) {
		description.setText(string);
		// Re-packing resizes the dialog so that a longer description fits.
		this.pack();
	}

	@Override
	public void setValue(int value) {
		progressBar.setValue(value);
		// getPercentComplete is (value - min) / (max - min). For example, min 0, max 200 and value
		// 37 give 0.185, which shows as "18 %" after flooring.
		progressBar.setString(Integer.toString((int) Math.floor(progressBar
				.getPercentComplete() * 100))
				+ " %"); //$NON-NLS-1$
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The owner stays disabled while the dialog is visible, so the constructor's
		// setVisible(false) also calls owner.setDisabled(false).
		owner.setDisabled(visible);
	}
}
