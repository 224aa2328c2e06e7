/*
 * Checks both input adapters against test files named relative to the working directory. Each test
 * builds a file URL, fails if canRead rejects it, then reads it and asserts the use case count:
 * three from the plain text file and one from the ProcessML XML file. The collection is printed
 * before the count is checked.
 */
package ucot.test;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.junit.Test;

import ucot.input.ProcessMLInputAdapter;
import ucot.input.SimpleInputAdapter;
import ucot.input.UseCaseCollection;

public class InputTest extends TestCase {

	final String testFileName = "Core-SimpleInputAdapter-UseCases-Test.txt";

	final String testProcMlFileName = "Core-ProcessMlInputAdapter-UseCases-Test.xml";

	@Test
	public void testSimpleInputAdapter() {

		System.out.println("TEST: Testing SimpleInputAdapter.");

		UseCaseCollection collection = null;
		URL file = null;
		SimpleInputAdapter input = new SimpleInputAdapter();

		try {

			file = new URL("file", "", -1, testFileName);

			// Checking canRead first means a file the adapter rejects fails here with a printed
			// note rather than reaching read.
			if (!input.canRead(file)) {
				System.out.println("Can't read the file");
				Assert.fail();
				return;
			}

			collection = input.read(file);

		} catch (Exception e) {
			e.printStackTrace();
			// Assert.fail throws, so the code after the try block never runs with a null
			// collection.
			Assert.fail(e.toString());
		}

		System.out.println(collection);

		// The expected value comes first, so a mismatch reports 3 as expected.
		Assert.assertEquals(3, collection.getUseCaseCount());
	}

	@Test
	public void testProcessMlInputAdapter() {

		System.out.println("TEST: Testing SimpleInputAdapter.");

		UseCaseCollection collection = null;
		URL file = null;

		ProcessMLInputAdapter input = new ProcessMLInputAdapter();

		try {

			// Same URL form as the text test, pointing at the XML file.
			file = new URL("file", "", -1, testProcMlFileName);

			if (!input.canRead(file)) {
				System.out.println("Can't read the file");
				Assert.fail();
				return;
			}

			// Any exception from parsing the XML is caught below and fails the test with its
			// toString text.
			collection = input.read(file);

		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.toString());
		}

		System.out.println(collection);

		// As seen in file there should be 1 use case.
		Assert.assertEquals(1, collection.getUseCaseCount());
	}

}
