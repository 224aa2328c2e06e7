/*
 * Groups the four test classes into one JUnit 4 suite, and suite() wraps it in JUnit4TestAdapter
 * so JUnit 3 style runners can run the same set.
 */
package ucot.test;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;
import junit.framework.TestSuite;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({HeuristicTest.class, UseCaseTest.class, CoreTest.class, InputTest.class})
public class AllTests extends TestSuite {

	/**
	 * @return all the specified test cases.
	 */
	public static Test suite() {
		JUnit4TestAdapter ad = new JUnit4TestAdapter(AllTests.class);
		return ad;
	}

}
