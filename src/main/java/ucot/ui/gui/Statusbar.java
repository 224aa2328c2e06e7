/*
 * A right-aligned row of components with no gaps between them, each given a lowered bevel border
 * when added through addColumn.
 */
package ucot.ui.gui;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class Statusbar extends JPanel
{
	private static final long serialVersionUID = -7570976997422611985L;

	public Statusbar()
	{
		setLayout(new FlowLayout(FlowLayout.TRAILING, 0, 0));
	}
	
	public void addColumn(JComponent component)
	{
		component.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(component);
	}
}
