/*
 * Runs the input, parse and heuristic chain once. It reads the text test file with
 * SimpleInputAdapter, parses its first use case with SimpleParser, and applies AbbottsHeuristic to
 * a new ObjectAnalyzeModel. Each stage that throws fails the test with a stage-numbered message.
 * Nothing about the model is asserted, so a pass means only that no stage threw.
 */
package ucot.test;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.junit.Test;

import ucot.heuristic.AbbottsHeuristic;
import ucot.input.SimpleInputAdapter;
import ucot.input.UseCaseCollection;
import ucot.model.AnalyzeModel;
import ucot.model.object.ObjectAnalyzeModel;
import ucot.parser.ParsedData;
import ucot.parser.SimpleParser;

public class HeuristicTest extends TestCase {

	final String testFileName = "Core-SimpleInputAdapter-UseCases-Test.txt";

	@Test
	public void testAbbottsHeuristic() {

		System.out.println("TEST: Testing Abbott's Heuristic.");

		URL file = null;

		try {
			// The URL constructor only builds the address from a relative file name and does not
			// check that the file exists, so a missing file surfaces in stage 2.
			file = new URL("file", "", -1, testFileName);

		} catch (Exception e) {
			System.out.println("TEST: Failed to initialize AbbottsHeuristic test. Stage 1.");
			e.printStackTrace();
			Assert.fail();
			return;
		}

		SimpleInputAdapter sia = new SimpleInputAdapter();

		// SimpleInputAdapter reads
		UseCaseCollection collection = null;
		try {
			collection = sia.read(file);
		} catch (Exception e) {
			System.out.println("TEST: Failed to initialize AbbottsHeuristic test. Stage 2.");
			e.printStackTrace();
			Assert.fail();
			return;
		}

		// SimpleParser parses
		SimpleParser sip = new SimpleParser();
		ParsedData data = null;
		try {

			// Only use case 0 is parsed, and any exception from the lookup or the parse ends in
			// the stage 3 failure.
			data = sip.parse(collection.getUseCase(0));

		} catch (Exception e) {
			System.out.println("TEST: Failed to initialize AbbottsHeuristic test. Stage 3.");
			e.printStackTrace();
			Assert.fail();
			return;
		}

		AnalyzeModel model = new ObjectAnalyzeModel();

		// AbbottsHeuristic
		AbbottsHeuristic heuristic = new AbbottsHeuristic();
		try {
			// doHeuristic fills the model passed in. On failure only the exception message is
			// printed, not its stack trace as in the earlier stages.
			heuristic.doHeuristic(data, model);
		} catch (Exception e) {
			System.out.println("TEST: AbbottsHeuristic failed.");
			System.out.println("TEST: -- " + e.getMessage());
			Assert.fail();
			return;
		}
	}
}
