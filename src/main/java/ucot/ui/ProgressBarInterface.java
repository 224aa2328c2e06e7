package ucot.ui;

/**
 * This interface contains most method bar
 * JProgressBar and JLabel methods. If some different progress bar is used as an progress indicator, it must be wrapped inside this interface.
 * For example - methods for SWT progress bar and progress status are in this interface. If
 * will be useless if some other progress bar is used.
 * 
 */
public interface ProgressBarInterface {

	/**
	 * Sets maximum progress value.
	 * @param value
	 */
	public void setMaximum(int value);

	/**
	 * Sets minimum progress value.
	 * @param value
	 */
	public void setMinimum(int value);

	/**
	 * Sets progress value.
	 * @param value
	 */
	public void setValue(int value);

	/**
	 * Returns maximum progress value.
	 * @return maximum progress value.
	 */
	public int getMaximum();

	/**
	 * Returns minimum progress value.
	 * @return minimum progress value.
	 */
	public int getMinimum();

	/**
	 * Returns current progress value.
	 * @return current progress value.
	 */
	public int getValue();

	/**
	 * Returns current progress in percents.
	 * @return current progress in percents.
	 */
	public double getPercentageComplete();

	/**
	 * Sets progress status - String
	 * @param status
	 */
	public void setString(String status);

	/**
	 * Returns progress status - String
	 * @return progress status String
	 */
	public String getString();

	/**
	 * Sets progress bar visibility.
	 * @param visible
	 */
	public void setVisible(boolean visible);

}
