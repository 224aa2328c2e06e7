/*
 * Checks the Graphviz view of a Core whose window has the paths of dot and epstopdf set: the dot
 * file and PNG drawn from the model, exports as JPG, EPS and PDF, an export through the menu, a
 * second window drawing its own model, and saving the editor's modification log. One Core with one
 * analyzed use case is shared by the tests and built once in addUseCase. The checks poll files and
 * sizes with CoreJobsTest.waitFor, since these appear only after the calls that start them have
 * returned.
 */
package ucot.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import ucot.core.Core;
import ucot.ui.gui.GraphicalUI;
import ucot.ui.gui.dot.DotPanel;

/**
 * The graph view, Export as image and the modification log of Export all, with Graphviz dot
 * and epstopdf set in the settings the way the settings dialog sets them.
 */
public class GraphTest {

	static Core core;

	static GraphicalUI ui;

	/**
	 * Starts UCOT with the paths of dot and epstopdf set.
	 */
	static Core start() throws Exception {
		// The tools are expected at these fixed paths; the properties take effect only when
		// applyProperties runs after setProperties.
		Core core = new Core();
		GraphicalUI ui = CoreJobsTest.window(core);
		Properties paths = new Properties();
		paths.setProperty(GraphicalUI.PROPERTY_DOT_PATH, "/usr/bin/dot");
		paths.setProperty(GraphicalUI.PROPERTY_EPS_TO_PDF_PATH, "/usr/bin/epstopdf");
		ui.setProperties(paths);
		ui.applyProperties();
		return core;
	}

	static DotPanel panel(GraphicalUI ui) {
		for (Component component : CoreJobsTest.components(ui.getContentPane()))
			if (component instanceof DotPanel)
				return (DotPanel) component;
		return null;
	}

	@BeforeClass
	public static void addUseCase() throws Exception {
		core = start();
		ui = CoreJobsTest.window(core);
		CoreJobsTest.addToModel(core, "Customer, selects, book.");
	}

	static String read(File file) throws Exception {
		// A missing file reads as "", so waitFor conditions can call startsWith and contains
		// before the file exists; ISO-8859-1 maps every byte to a character, so binary EPS, PDF
		// and PNG content decodes without error.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : "";
	}

	@Test
	public void drawsTheModel() throws Exception {
		File dot = new File("temp.dot");
		File png = new File("graph.png");
		// an empty graph is a few pixels high; one with two entities is much larger
		CoreJobsTest.waitFor(() -> read(dot).contains("label=\"selects\"") && png.exists()
				&& ImageIO.read(png) != null && ImageIO.read(png).getHeight() > 50);
		assertTrue(read(dot).contains("label=\"Customer\""));
		assertTrue(read(dot).contains("label=\"Book\""));
	}

	@Test
	public void exportsImages() throws Exception {
		CoreJobsTest.waitFor(() -> new File("graph.png").exists());
		DotPanel panel = panel(ui);
		File jpg = new File("export.jpg");
		File eps = new File("export.eps");
		File pdf = new File("export.pdf");
		for (File file : new File[] { jpg, eps, pdf }) {
			file.delete();
			panel.exportImage(file);
		}
		CoreJobsTest.waitFor(() -> jpg.exists() && ImageIO.read(jpg) != null);
		CoreJobsTest.waitFor(() -> read(eps).startsWith("%!PS") && read(eps).contains("%%EOF"));
		CoreJobsTest.waitFor(() -> read(pdf).startsWith("%PDF") && read(pdf).contains("%%EOF"));
		try {
			// An unsupported extension is reported by throwing an Error, not an Exception, hence
			// the catch of Error.
			panel.exportImage(new File("export.gif"));
			fail();
		} catch (Error e) {
			assertEquals("No ExportImageType found for file extension of \"export.gif\".", e.getMessage());
		}
	}

	@Test
	public void exportsAsImageFromTheMenuToAPathWithASpace() throws Exception {
		CoreJobsTest.waitFor(() -> panel(ui).getPreferredSize().getHeight() > 50);
		JMenuItem export = null;
		// Every menu is searched and the last item with that text wins; if none is found, doClick
		// in the job throws a NullPointerException.
		for (int i = 0; i < ui.getJMenuBar().getMenuCount(); i++)
			for (Component item : ui.getJMenuBar().getMenu(i).getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("Export as image..."))
					export = (JMenuItem) item;
		File pdf = new File("export one.pdf").getAbsoluteFile();
		pdf.delete();

		JMenuItem item = export;
		// The chooser opened by the menu item is answered with the absolute path, which has a
		// space in it.
		CoreJobsTest.closeDialogsOf(pdf, () -> { item.doClick(); return null; });

		CoreJobsTest.waitFor(() -> read(pdf).startsWith("%PDF") && read(pdf).contains("%%EOF"));
	}

	@Test
	public void aSecondWindowDrawsItsOwnModel() throws Exception {
		Core second = start();
		CoreJobsTest.addToModel(second, "Clerk, files, report.");
		DotPanel panel = panel(CoreJobsTest.window(second));

		// the panel takes the size of the image that it shows
		CoreJobsTest.waitFor(() -> panel.getPreferredSize().getHeight() > 50);
	}

	@Test
	public void savesTheModificationLog() throws Exception {
		File log = new File("modification_log");
		core.getAnalyzeModel().getEditor().saveUpdationsToFile(log);
		String text = read(log);
		assertTrue(text.contains("NEW ENTITY [Customer]\n"));
		assertTrue(text.contains("NEW METHOD [Customer,selects]\n"));
		// The saved log ends with a blank line.
		assertTrue(text.endsWith("\n\n"));
	}
}
