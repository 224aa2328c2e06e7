/*
 * Unit tests for UseCase and UseCaseCollection. Names and steps that contain non-ASCII letters,
 * quotes and symbols must come back unchanged, and merge and exists are checked on small
 * hand-built sets of use cases that share names.
 */
package ucot.test;

import junit.framework.Assert;

import org.junit.Test;

import ucot.input.UseCase;
import ucot.input.UseCaseCollection;

public class UseCaseTest {

	UseCase uc = new UseCase();

	UseCaseCollection ucc = new UseCaseCollection();

	/**
	 * Tests if setting name to <code>UseCase</code> works.
	 */
	@Test
	public void testName() {

		System.out.println("TEST: Testing UseCase name attribute.");

		// Mixes accented letters, a currency sign and both quote kinds to check that setName
		// stores the text unchanged.
		String str = "abCDÄÖäö12!'!\"¤#";

		uc.setName(str);

		Assert.assertEquals(str, uc.getName());
	}

	/**
	 * Tests if setting use case step to <code>UseCase</code> works.
	 */
	@Test
	public void testStep() {

		System.out.println("TEST: Testing UseCase steps.");

		String str = "abcABCäåÄÅ,¤%/,94584,\"'~d";

		uc.addStep(str, null);

		// Index getStepCount() - 1 is the step just added, so the check holds even if uc already
		// had steps.
		Assert.assertEquals(str, uc.getStep(uc.getStepCount() - 1).getStep());
	}

	@Test
	public void testUseCaseMerge() {

		// This local array hides the field uc within the method.
		UseCase uc[] = new UseCase[4];

		for (int i = 0; i < uc.length; i++) {
			uc[i] = new UseCase();
		}

		uc[0].setName("Useless Case");
		uc[1].setName("Case");
		uc[1].addStep("Stepping around the floor.", null);
		uc[2].setName("Case Use");
		uc[3].setName("Case");
		uc[3].addStep("Dancing around the world.", null);

		// Emptied first so the count below depends only on the two cases added here.
		ucc.clear();

		UseCaseCollection anotherCollection = new UseCaseCollection();
		anotherCollection.addUseCase(uc[0]);
		anotherCollection.addUseCase(uc[1]);
		anotherCollection.addUseCase(uc[2]);

		// These two should merge
		ucc.addUseCase(uc[2]);
		ucc.addUseCase(uc[3]);

		try {
			// Three cases, named "Useless Case", "Case" and "Case Use", merge into a collection
			// already holding "Case Use" and "Case". An exception is only printed, so the count
			// assertion decides the result.
			ucc.merge(anotherCollection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The test expects the collection to still hold two use cases after the merge.
		Assert.assertEquals(ucc.getUseCaseCount(), 2);
	}

	@Test
	public void testUseCaseExists() {

		UseCase uc[] = new UseCase[5];

		for (int i = 0; i < uc.length; i++) {
			uc[i] = new UseCase();
		}

		uc[0].setName("Useless Case");
		uc[1].setName("Case");
		uc[1].addStep("Stepping around the floor.", null);
		uc[2].setName("Case Use");
		uc[3].setName("Case");
		uc[3].addStep("Dancing around the world.", null);
		uc[4].setName("Case");
		uc[4].addStep("Flooring around the dance.", null);

		ucc.clear();

		// i <= 3 adds uc[0] to uc[3], leaving uc[4] out of the collection.
		for (int i = 0; i <= 3; i++) {
			ucc.addUseCase(uc[i]);
		}

		Assert.assertTrue(ucc.exists(uc[3]));
		// uc[4] has the same name "Case" as uc[1] and uc[3] but a different step, so exists must
		// compare more than the name to return false here.
		Assert.assertFalse(ucc.exists(uc[4]));
	}
}
