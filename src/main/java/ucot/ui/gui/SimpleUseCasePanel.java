/*
 * Paints a use case as plain text: its name underlined, then numbered steps, then its parser and
 * heuristic names once it has been analyzed. showUseCase and Clear store or drop the use case and
 * repaint. Each paint measures the strings it draws, sets the preferred size to fit them and
 * revalidates, so an enclosing scroll pane can follow the content.
 */
package ucot.ui.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import ucot.input.UseCase;
import ucot.ui.UseCasePanelInterface;

public class SimpleUseCasePanel extends JPanel implements UseCasePanelInterface
{
	private static final long serialVersionUID = -6222831904122402064L;
	//================================================================
	private UseCase usecase;
	
	/* (non-Javadoc)
	 * @see ucot.ui.UseCasePanelInterface#showUseCase(ucot.input.UseCase)
	 */
	public void showUseCase(UseCase usecase)
	{
		this.usecase = usecase;
		
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see ucot.ui.UseCasePanelInterface#Clear()
	 */
	public void Clear()
	{
		usecase = null;
		
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (usecase != null)
		{
			int x = 5;
			// Row spacing equals y, because step i is drawn at y*(i+2)+5. With a font height of
			// 15, y is 20, the name sits at 20, step 1 at 45 and step 2 at 65.
			int y = g.getFontMetrics().getHeight() + 5;
			int w = 0, h = 10;

			g.drawString(usecase.getName(), x, y);
			h += g.getFontMetrics().getHeight() + 5;

			int dx = (int)g.getFontMetrics().getStringBounds(usecase.getName(), g).getWidth();
			g.drawLine(x-3, y+5, dx+6, y+5);


			w = dx + 10;
			
			for (int i=0; i < usecase.getStepCount(); i++)
			{
				h += g.getFontMetrics().getHeight() + 5;
				// The width is measured on the text drawn, with the sub use case's name.
				g.drawString(  (i+1) + ". " + usecase.getStep(i).getStep(true), 
						x, y*(i+2) + 5 );

				dx = (int)g.getFontMetrics().getStringBounds( (i+1) + ". " + usecase.getStep(i).getStep(true), g).getWidth();
				
				if (dx + 10 > w)
					w = dx + 10;
			}
			
			if (usecase.isUseCaseAnalyzed())
			{
				// This places the analysis lines one row past the last step; with 2 steps and y of
				// 20, y becomes 105.
				y = y * (usecase.getStepCount() + 3) + 5;
				g.drawString("Parser: " + usecase.getParserName(), x, y);
				g.drawString("Heuristic: " + usecase.getHeuristicName(), x, y + g.getFontMetrics().getHeight() + 5);
				w = Math.max(w, (int)g.getFontMetrics().getStringBounds("Parser: " + usecase.getParserName(), g).getWidth() + 10);
				w = Math.max(w, (int)g.getFontMetrics().getStringBounds("Heuristic: " + usecase.getHeuristicName(), g).getWidth() + 10);
				
				h = y + g.getFontMetrics().getHeight() + 10;
			}

			// The width is the widest measured string plus 10, and the height tracks the rows
			// drawn; with no use case the size collapses to 0 by 0.
			setPreferredSize(new Dimension(w, h));
		}
		else
			setPreferredSize(new Dimension(0,0));
		
		revalidate();
	}
	
	/* (non-Javadoc)
	 * @see ucot.ui.UseCasePanelInterface#refresh()
	 */
	public void refresh()
	{
		repaint();
	}
}
