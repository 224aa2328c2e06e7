package ucot.test;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import junit.framework.Assert;

import org.junit.Test;

import ucot.core.Core;
import ucot.input.UseCase;
import ucot.input.UseCaseCollection;

public class CoreTest {

	Core core = new Core();

	URL testFile;

	final String testFileName = "Core-SimpleInputAdapter-UseCases-Test.txt";

	/**
	 * Loads the shared test file only once, reusing cases already in the core, and returns false
	 * only when the file URL cannot be built.
	 */
	private boolean loadUseCases() {

		if (core.getUseCaseCollection().getUseCaseCount() > 0) {
			return true;
		}

		if (testFile == null) {

			try {
				// A relative file URL, so the data file is resolved against the working directory
				// the tests run from.
				testFile = new URL("file", "", -1, testFileName);
			} catch (MalformedURLException murle) {

				System.out.println("TEST: Missing Test Data file: " + testFileName);

				return false;
			}
		}

		core.loadUseCases(testFile);

		return true;
	}

	/**
	 * Tries to create a Core object and test if it can be
	 * started and shutdown without errors (exceptions etc.)
	 */
	@Test
	public void testCoreShutdownAndStartup() {

		System.out.println("TEST: Testing core component's startup and shutdown routines.");

		Assert.assertNotNull(core);

		// Load until either succeeds or fails.
		loadUseCases();

		try {

			// Dummy Use Case
			UseCase uc = new UseCase();
			uc.setName("UselessCase");
			uc.addStep("Foo Bar Doo Gar", null);
			Vector<UseCase> useCases = new Vector<UseCase>();
			useCases.add(uc);

			core.addToAnalyzeModel(useCases);

		} catch (Exception e) {

			System.out.println("TEST: Adding use cases to analyze model failed.");

			Assert.fail();
		}

		// After shutdown the core drops its use case collection, which the next assertion checks.
		core.shutdown();

		Assert.assertNull(core.getUseCaseCollection());

		core = null;

		// Leaves the field holding a usable Core after this one was shut down.
		core = new Core();
	}

	/**
	 * Tests if use case loading works.
	 */
	@Test
	public void testUseCaseLoading() {

		if (!loadUseCases()) {

			Assert.fail();
		}

		UseCaseCollection collection = core.getUseCaseCollection();

		System.out
				.println("TEST: Testing use case loading.\nTEST: Following use cases were found from test file <" + testFileName + ">");

		for (int i = 0; i < collection.getUseCaseCount(); i++) {

			System.out.println("TEST: -- " + collection.getUseCase(i).getName());
		}

		// As seen in file there should be 3 use cases.
		Assert.assertEquals(collection.getUseCaseCount(), 3);
	}
}
