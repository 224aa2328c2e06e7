/*
 * Drives one shared Core through loading use case files, analyzing use cases into the model,
 * saving and opening it, exporting GXL and editing entities, and checks the results through the
 * core, its ModelEditor and the Swing window it opens. The static core, its use case collection
 * and its model are shared by all tests, so entities added by one test are still there in the
 * next. Jobs that may show modal dialogs run on a helper thread through closeDialogsOf, which
 * polls the visible windows and answers each new JDialog on the event thread. waitFor polls
 * conditions that become true only after the call that starts them has returned. Files are read
 * and written by relative name in the working directory.
 */
package ucot.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import ucot.core.Core;
import ucot.exceptions.FileFormatNotSupportedException;
import ucot.input.UseCase;
import ucot.input.UseCaseCollection;
import ucot.model.ModelEditor;
import ucot.model.object.ObjectAnalyzeModel;
import ucot.output.GXLOutput;
import ucot.parser.ParsedData;
import ucot.parser.ParserInterface;
import ucot.parser.SimpleParser;
import ucot.ui.gui.GraphicalUI;
import ucot.ui.gui.ModificationLogWindow;
import ucot.ui.gui.dialog.entitytab.ChildrenPanel;

/**
 * The jobs of the main window, run through Core as the program joins it.
 */
public class CoreJobsTest {

	/**
	 * Created once before any test; the tests expect constructing it to open a GraphicalUI window,
	 * which window(core) looks up.
	 */
	static Core core;

	@BeforeClass
	public static void startCore() {
		core = new Core();
	}

	/**
	 * Waits up to 20 seconds for a condition that another thread makes true.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 tries with 100 ms between them give the 20 seconds; the condition is called once
		// more for the assertion, so a timeout fails with an AssertionError, and any exception
		// from the condition propagates.
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue(condition.call());
	}

	/**
	 * Picks the frame whose control interface is this very core, so a test with a second Core (as
	 * GraphTest starts) gets its own window; null when there is none, which would make modified
	 * throw a NullPointerException.
	 */
	static GraphicalUI window(Core core) {
		for (Frame frame : Frame.getFrames())
			if (frame instanceof GraphicalUI && ((GraphicalUI) frame).getControlInterface() == core)
				return (GraphicalUI) frame;
		return null;
	}

	/**
	 * Depth-first list of every descendant, without the container itself; the option panes, file
	 * choosers, labels and text areas sought by the tests sit nested inside panels.
	 */
	static List<Component> components(Container container) {
		List<Component> result = new ArrayList<Component>();
		for (Component component : container.getComponents()) {
			result.add(component);
			if (component instanceof Container)
				result.addAll(components((Container) component));
		}
		return result;
	}

	/**
	 * Overwrites any existing file, in the platform's default charset; try-with-resources closes
	 * the writer even when writing fails.
	 */
	static void write(File file, String text) throws Exception {
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
	}

	/**
	 * toURI percent-encodes a space in the path, so "use cases.txt" gives a URL with %20 in it,
	 * which the encoded-path test relies on.
	 */
	static URL url(String name) throws Exception {
		return new File(name).toURI().toURL();
	}

	/**
	 * Runs the job on another thread and answers the dialogs that it shows: the first button of
	 * a message, and a file chooser with the given file, or Cancel when it is null. Dialogs open
	 * before, and the count of entities that adding use cases shows when they are analyzed, are
	 * left alone.
	 * 
	 * @return the first message shown, or null when there was none
	 */
	static Object closeDialogsOf(File choose, Callable<?> job) throws Exception {
		// Dialogs already visible are remembered so that only those opened by the job get
		// answered.
		List<Window> before = new ArrayList<Window>();
		for (Window window : Window.getWindows())
			if (window.isVisible())
				before.add(window);
		// Runnable cannot throw checked exceptions, so those of job.call are rethrown unchecked.
		Thread thread = new Thread(() -> {
			try {
				job.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.start();
		Object message = null;
		// At most 200 rounds of 300 ms, about 60 seconds; the loop ends as soon as the job
		// returns, which happens only after every modal dialog it opened has closed.
		for (int i = 0; i < 200 && thread.isAlive(); i++) {
			for (Window window : Window.getWindows())
				if (window.isVisible() && window instanceof JDialog && !before.contains(window)
						&& !((JDialog) window).getTitle().equals("Use cases added")) {
					Container pane = ((JDialog) window).getContentPane();
					if (pane instanceof JOptionPane) {
						// An answered dialog can still be visible on the next round, so only the
						// first message seen is kept.
						message = message == null ? ((JOptionPane) pane).getMessage() : message;
						// OK_OPTION is 0, which is also YES_OPTION, so a Yes/No/Cancel question
						// gets Yes; setting the value on the event thread closes the pane's
						// dialog.
						SwingUtilities.invokeLater(() -> ((JOptionPane) pane).setValue(JOptionPane.OK_OPTION));
					}
					for (Component component : components(pane))
						if (component instanceof JFileChooser) {
							JFileChooser chooser = (JFileChooser) component;
							SwingUtilities.invokeLater(() -> {
								// The file is set before approving, so the chooser's owner reads
								// it as the chosen file; with null the dialog is cancelled
								// instead.
								chooser.setSelectedFile(choose);
								if (choose == null)
									chooser.cancelSelection();
								else
									chooser.approveSelection();
							});
						}
				}
			Thread.sleep(300);
		}
		// Fails when the job is still running after the 60 seconds, e.g. blocked on a dialog none
		// of the cases above answer.
		assertFalse(thread.isAlive());
		return message;
	}

	/**
	 * The |= keeps scanning every component, so one matching label anywhere in the content pane is
	 * enough; the spaces around the word must match exactly.
	 */
	static boolean modified(Core core) {
		boolean modified = false;
		for (Component component : components(window(core).getContentPane()))
			modified |= component instanceof JLabel && ((JLabel) component).getText().equals(" Modified ");
		return modified;
	}

	@Test
	public void loadsBothFormatsAndLinksSubUseCases() throws Exception {
		// Index 0 comes from the text file and index 3 from the XML file, so the checks assume use
		// cases keep the order in which their files were loaded.
		core.loadUseCases(url("Core-SimpleInputAdapter-UseCases-Test.txt"));
		core.loadUseCases(url("Core-ProcessMlInputAdapter-UseCases-Test.xml"));
		UseCaseCollection useCases = core.getUseCaseCollection();

		assertEquals(4, useCases.getUseCaseCount());
		UseCase buy = useCases.getUseCase(0);
		assertEquals("Buy a book", buy.getName());
		assertEquals("Customer, selects, book.", buy.getStep(0).getStep());
		// "(u2)" links the step to the sub use case, which is no longer listed on its own
		assertEquals("Pay an order", buy.getStep(1).getSubUseCase().getName());
		assertEquals(null, useCases.find("u2"));

		UseCase withdraw = useCases.getUseCase(3);
		assertEquals("Withdraw money", withdraw.getName());
		// the step's line break and indentation become one space
		assertEquals("Customer, inserts, card.", withdraw.getStep(0).getStep());
	}

	@Test
	public void loadsFilesWhosePathIsEncodedAndUseCasesWithoutEnd() throws Exception {
		// a blank line in the steps, the next use case's header in place of [end], and no [end]
		// at the end
		write(new File("use cases.txt"), "[name]\nFirst\n[steps]\nClerk, files, report.\n\n"
				+ "Boss, signs, report.\n[name]\nSecond\n[steps]\nBoss, reads, report.\n");
		write(new File("use cases.xml"), "<processML><processInstance id=\"p9\">Audit<abstraction level=\"0\">"
				+ "<step>Auditor, checks, books.</step></abstraction></processInstance></processML>");

		// A null result means neither load showed a message dialog; a file chooser, if any, would
		// be cancelled.
		assertEquals(null, closeDialogsOf(null, () -> {
			core.loadUseCases(url("use cases.txt"));
			core.loadUseCases(url("use cases.xml"));
			return null;
		}));

		List<UseCase> useCases = core.getUseCaseCollection().getUseCasesFromURL(url("use cases.txt"));
		assertEquals(2, useCases.size());
		// Two steps, so the blank line between them did not end the use case.
		assertEquals(2, useCases.get(0).getStepCount());
		assertEquals("Boss, signs, report.", useCases.get(0).getStep(1).getStep());
		assertEquals("Second", useCases.get(1).getName());
		useCases = core.getUseCaseCollection().getUseCasesFromURL(url("use cases.xml"));
		assertEquals("Audit", useCases.get(0).getName());
		// Removing both files' use cases keeps them out of later tests that count the shared
		// collection, as loadsBothFormatsAndLinksSubUseCases does with its 4.
		core.getUseCaseCollection().removeFromUrl(url("use cases.txt"));
		core.getUseCaseCollection().removeFromUrl(url("use cases.xml"));
	}

	/**
	 * Adds a use case of the step to the model with the simple parser and Abbott's heuristic, as
	 * "Add to model with..." does, and waits until it is analyzed.
	 */
	static void addToModel(Core core, String step) throws Exception {
		UseCase useCase = new UseCase();
		useCase.setName("Select");
		useCase.addStep(step, null);
		// The loop does not break, so the last SimpleParser in the list wins, and a subclass such
		// as RecordingParser, if still registered, would be chosen; with none, null is passed on.
		ParserInterface parser = null;
		for (ParserInterface p : core.getParsers())
			if (p instanceof SimpleParser)
				parser = p;
		// The call returns before analysis ends, hence the wait on isUseCaseAnalyzed.
		core.addToAnalyzeModel(new Vector<UseCase>(Collections.singleton(useCase)), parser,
				core.getHeuristics().get(0));
		waitFor(() -> useCase.isUseCaseAnalyzed());
	}

	@Test
	public void addsUseCasesToTheModel() throws Exception {
		addToModel(core, "Customer, selects, book.");

		ModelEditor editor = core.getAnalyzeModel().getEditor();
		// The object "book" of the step comes back as the capitalized entity "Book".
		assertEquals(Collections.singleton("Book"), editor.getEntitiesInfluencedByMethod("Customer", "selects"));
	}

	/**
	 * A simple parser that records the use cases it parses and takes a moment for each.
	 */
	static class RecordingParser extends SimpleParser {
		/**
		 * Synchronized because parse runs on another thread while the test thread reads the list
		 * in waitFor and assertEquals.
		 */
		final List<String> parsed = Collections.synchronizedList(new ArrayList<String>());

		public ParsedData parse(UseCase useCase) {
			parsed.add(useCase.getName());
			try {
				// The pause keeps the first job busy, about 900 ms for its three use cases, so the
				// second job is started while it still runs; without it the order check could pass
				// without any overlap.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return super.parse(useCase);
		}
	}

	@Test
	public void addJobsStartedBackToBackRunOneAfterAnother() throws Exception {
		RecordingParser parser = new RecordingParser();
		// Removed again at the end so addToModel in later tests does not pick it as the last
		// SimpleParser.
		core.getParsers().add(parser);
		String[] steps = { "Alice, sends, letter.", "Bob, reads, letter.", "Carol, files, report.",
				"Dave, signs, contract." };
		Vector<UseCase> first = new Vector<UseCase>(), second = new Vector<UseCase>();
		for (int i = 0; i < steps.length; i++) {
			UseCase useCase = new UseCase();
			useCase.setName("u" + i);
			useCase.addStep(steps[i], null);
			(i < 3 ? first : second).add(useCase);
		}

		core.addToAnalyzeModel(first, parser, core.getHeuristics().get(0));
		// Waits until the first job has begun parsing before starting the second.
		waitFor(() -> !parser.parsed.isEmpty());
		core.addToAnalyzeModel(second, parser, core.getHeuristics().get(0));

		// Waits for the last use case of the first job and the only one of the second; the list
		// then shows u3 parsed after all of the first job, with no interleaving.
		waitFor(() -> first.get(2).isUseCaseAnalyzed() && second.get(0).isUseCaseAnalyzed());
		assertEquals(Arrays.asList("u0", "u1", "u2", "u3"), parser.parsed);
		core.getParsers().remove(parser);
	}

	@Test
	public void savesAndOpensTheModel() throws Exception {
		ModelEditor editor = core.getAnalyzeModel().getEditor();
		editor.addEntity("Order");
		editor.addEntity("Item");
		editor.addAttribute("Order", "Item");
		// Only the to-end is set; the from-end keeps its default "1", which the check after
		// loading expects.
		editor.setAttributeToCardinal("Order", "Item", "1..*");
		URL file = url("model.ser");

		core.saveAnalyzeModel(file);
		core.clearAnalyzeModel();
		core.loadAnalyzeModel(file);

		// Fetched again so the checks read the loaded model rather than the one that was saved.
		editor = core.getAnalyzeModel().getEditor();
		assertEquals("1", editor.getAttributeFromCardinal("Order", "Item"));
		assertEquals("1..*", editor.getAttributeToCardinal("Order", "Item"));
		// the window watches the opened model: a change marks it modified
		editor.addEntity("Invoice");
		assertTrue(modified(core));
	}

	/**
	 * Marks that an object of this class was read.
	 */
	static class NoModel implements Serializable {
		/**
		 * Stays false unless deserialization reaches an object of this class.
		 */
		static boolean read;

		/**
		 * Java serialization calls this private method while it reads a NoModel.
		 */
		private void readObject(ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			read = true;
		}
	}

	@Test
	public void openingWhatIsNoModelKeepsTheModel() throws Exception {
		// The model is made modified first, so the later check shows the failed load kept that
		// state as well as the entity.
		core.getAnalyzeModel().getEditor().addEntity("Kept");
		assertTrue(modified(core));
		File corrupt = new File("corrupt.ser");
		write(corrupt, "no model\n");

		// The chooser gets the absolute file, so the message names the absolute path.
		assertEquals("Cannot load file " + corrupt.getAbsolutePath() + ".",
				closeDialogsOf(corrupt.getAbsoluteFile(), () -> { window(core).loadModel(); return null; }));
		assertTrue(core.getAnalyzeModel().getEditor().containsEntity("Kept"));
		assertTrue(modified(core));
		// Save asks for a file rather than writing over the one that could not be opened
		closeDialogsOf(null, () -> { window(core).saveModel(); return null; });
		assertEquals("no model\n", new String(Files.readAllBytes(corrupt.toPath())));

		// a file holding another class: that class is refused before it is made
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("other.ser"))) {
			// A valid serialization stream whose object is not a model; reading it would run
			// readObject and set NoModel.read.
			out.writeObject(new NoModel());
		}
		closeDialogsOf(null, () -> { core.loadAnalyzeModel(url("other.ser")); return null; });
		assertFalse(NoModel.read);
		assertTrue(core.getAnalyzeModel().getEditor().containsEntity("Kept"));
	}

	@Test
	public void closingTheWindowAndCancellingTheSaveKeepsItOpen() throws Exception {
		// The unsaved change is what makes closing ask about saving.
		core.getAnalyzeModel().getEditor().addEntity("Unsaved");
		GraphicalUI window = window(core);

		// Yes to saving the changes, then Cancel in the file chooser
		assertEquals("Do you want to save the changes before quitting?", closeDialogsOf(null, () -> {
			// Dispatched on the helper thread, so the closing handler's question and its file
			// chooser can be answered by closeDialogsOf.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			return null;
		}));

		// Gives the window time to be disposed, if it were going to be, before the check.
		Thread.sleep(500);
		assertTrue(window.isDisplayable());
		assertTrue(core.getAnalyzeModel().getEditor().containsEntity("Unsaved"));
	}

	@Test
	public void exportsGXL() throws Exception {
		ModelEditor editor = core.getAnalyzeModel().getEditor();
		editor.addEntity("Clerk");
		editor.addEntity("Invoice");
		editor.addEntity("Person");
		editor.addEntityInfluenceByMethod("Clerk", "writes", "Invoice");
		editor.addAttribute("Invoice", "Clerk");
		// From-end "0..*" with the to-end left at "1", which the tup check below expects in that
		// order.
		editor.setAttributeFromCardinal("Invoice", "Clerk", "0..*");
		editor.addParent("Clerk", "Person");
		final File file = new File("model export.gxl");
		// Deleted so the wait below passes only on a newly written file.
		file.delete();

		// The first output is expected to write GXL; the file is filled after this returns, so the
		// wait looks for the closing gxl tag.
		core.output(file.toURI().toURL(), core.getOutputs().get(0), core.getAnalyzeModel());

		waitFor(() -> file.length() > 0 && new String(Files.readAllBytes(file.toPath())).contains("</gxl>"));
		Document gxl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		String xml = new String(Files.readAllBytes(file.toPath()));
		// At least three nodes, since the shared model holds entities from other tests as well.
		assertTrue(gxl.getElementsByTagName("node").getLength() >= 3);
		assertTrue(xml.contains("<string>writes</string>"));
		assertTrue(xml.contains("<string>attribute</string>"));
		// (?s) lets the dots span the line breaks of indented output; the tup must hold "0..*"
		// then "1".
		assertTrue(xml.matches("(?s).*<tup>\\s*<string>0\\.\\.\\*</string>\\s*<string>1</string>\\s*</tup>.*"));
		assertTrue(xml.contains("<string>parent</string>"));
	}

	@Test
	public void renameKeepsAttributesAndMergeMovesThem() throws Exception {
		ModelEditor editor = core.getAnalyzeModel().getEditor();
		editor.addEntity("Reader");
		editor.addEntity("Novel");
		editor.addEntity("Story");
		editor.addAttribute("Reader", "Novel");
		editor.addEntityInfluenceByMethod("Reader", "reads", "Story");

		editor.changeEntityName("Novel", "Manuscript");
		assertEquals(Collections.singleton("Manuscript"), editor.getAttributeNames("Reader"));

		// The first argument names the entity that the set's entities are merged into; the method
		// influence on Story moves to Tale, and the second merge does the same for an attribute.
		editor.mergeEntity("Tale", Collections.singleton("Story"));
		assertFalse(editor.containsEntity("Story"));
		assertEquals(Collections.singleton("Tale"), editor.getEntitiesInfluencedByMethod("Reader", "reads"));
		editor.mergeEntity("Volume", Collections.singleton("Manuscript"));
		assertEquals(Collections.singleton("Volume"), editor.getAttributeNames("Reader"));
	}

	@Test
	public void deletingARowInTheChildrenTabUnlinksTheChild() throws Exception {
		ModelEditor editor = core.getAnalyzeModel().getEditor();
		editor.addEntity("Shop");
		editor.addEntity("Shelf");
		editor.addChild("Shop", "Shelf");
		// The tab is used on its own: load reads Shop's children, the selected row 0 is deleted,
		// and save writes the result back to the model.
		ChildrenPanel tab = new ChildrenPanel();
		tab.load(core.getAnalyzeModel(), "Shop");
		tab.getTable().setRowSelectionInterval(0, 0);
		tab.action("DELETE_CHILD");
		tab.save(core.getAnalyzeModel(), "Shop");
		assertTrue(editor.getChildren("Shop").isEmpty());
		// Both sides of the link are checked: Shop has no children and Shelf no parents.
		assertTrue(editor.getParents("Shelf").isEmpty());
	}

	@Test
	public void unknownExtensionIsNotSupported() throws Exception {
		File file = new File("notes.doc");
		// Created empty so that the file exists and only its extension is unknown.
		file.createNewFile();
		try {
			core.getInputs().getInputForUrl(file.toURI().toURL()).read(file.toURI().toURL());
			fail();
		} catch (FileFormatNotSupportedException e) {
			assertEquals("The file format is not supported.", e.getMessage());
		}
	}

	@Test
	public void reloadShowsTheChangedFile() throws Exception {
		File file = new File("changing.txt");
		write(file, "[name]\nOld\n[steps]\nClerk, files, report.\n[end]\n");
		URL url = file.toURI().toURL();
		core.loadUseCases(url);
		// The file is rewritten after loading, so reload must read it again to see "New".
		write(file, "[name]\nNew\n[steps]\nClerk, signs, report.\n[end]\n");

		core.reloadUseCases(url);

		List<UseCase> useCases = core.getUseCaseCollection().getUseCasesFromURL(url);
		// One use case only, so reloading replaced the old one instead of adding to it.
		assertEquals(1, useCases.size());
		assertEquals("New", useCases.get(0).getName());
		core.getUseCaseCollection().removeFromUrl(url);
	}

	@Test
	public void modificationLogShowsWhatWasRecordedSince() throws Exception {
		// A model of its own, not the core's, so the log holds only this test's changes.
		ObjectAnalyzeModel model = new ObjectAnalyzeModel();
		model.getEditor().addEntity("Customer");
		model.getEditor().readySignal();
		ModificationLogWindow window = new ModificationLogWindow(model);
		JTextArea text = null;
		// The last text area in the window is the one checked.
		for (Component component : components(window.getContentPane()))
			if (component instanceof JTextArea)
				text = (JTextArea) component;
		assertEquals("NEW ENTITY [Customer]\n\n", text.getText());

		model.getEditor().addMethod("Customer", "pays");
		window.update();
		// The log after update holds the earlier text followed by the new method's line.
		assertEquals("NEW ENTITY [Customer]\n\nNEW METHOD [Customer,pays]\n", text.getText());
		window.close();
	}

	@Test
	public void gxlReaderPrintsTheExample() throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output of main is captured; the finally block restores System.out even when main throws.
		System.setOut(new PrintStream(printed));
		try {
			GXLOutput.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// split drops trailing empty strings, so a final line break does not count as a third
		// line.
		String[] lines = printed.toString().split("\n");
		assertEquals("http://www.w3.org/1999/xlink", lines[0]);
		// The second line has the shape of an opening tag as written by GXLElement.toString.
		assertTrue(lines[1].startsWith("<graph ") && lines[1].contains("id=\"UCOT-Model\""));
		assertEquals(2, lines.length);
	}
}
