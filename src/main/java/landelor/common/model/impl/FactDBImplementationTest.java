package landelor.common.model.impl;

import landelor.common.model.DatabaseIOException;
import landelor.common.model.FactDB;
import landelor.common.model.FactDBTest;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class FactDBImplementationTest extends FactDBTest {

	@BeforeClass
	public static void tearup() {
		FactDBTest.tearup(FactDBImplementationTest.class);
	}
	
	/**
	 * Stubs that always fail until written.
	 */
	@Test
	public final void testDatabaseImplementationDatabaseImplementationBooleanBoolean() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testDatabaseImplementation() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testAddLoad() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts(new File("data/test/someFacts.txt"));
		database.load();
		
		// Prints the loaded facts without asserting anything; the test fails only if loading
		// throws.
		System.out.print(database.toString());
	}

	@Test
	public final void testAddByString() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts("aa. b(1).");
		
		System.out.print(database.toString());
		// Expects b(1) before aa in the output, so this test depends on the order in which the
		// database iterates its atoms.
		Assert.assertTrue(database.toString().equals("b(1).\naa.\n"));
	}

	@Test
	public final void testSave() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testCreateBooleanStringTermArray() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testCreateBooleanBoolean() {
		Assert.fail("Not yet implemented");
	}

	/**
	 * Supplies the implementation that the shared FactDBTest cases run against.
	 */
	@Override
	protected FactDB getModel() {
		return new FactDBImplementation();
	}
}
