package landelor.common.model.impl;

import landelor.common.model.DatabaseIOException;
import landelor.common.model.FactDB;
import landelor.common.model.FactDBTest;
import landelor.common.model.Model;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class FactDBImplementationTest extends FactDBTest {

	@BeforeClass
	public static void tearup() {
		FactDBTest.tearup(FactDBImplementationTest.class);
	}
	
	/**
	 * A copy shares the context only if asked to, and holds the atoms only if asked to.
	 */
	@Test
	public final void testDatabaseImplementationDatabaseImplementationBooleanBoolean() throws DatabaseIOException {
		FactDBImplementation database = new FactDBImplementation();
		database.addFacts("a(1). b.");
		FactDBImplementation copy = new FactDBImplementation(database, true, true);
		Assert.assertTrue(copy.hasSameContext(database) && copy.equals(database));
		copy = new FactDBImplementation(database, false, false);
		Assert.assertTrue(!copy.hasSameContext(database) && copy.size() == 0);
	}

	/**
	 * A new database is isolated; it equals no plain model, though their atoms agree.
	 */
	@Test
	public final void testDatabaseImplementation() throws DatabaseIOException {
		FactDB database = new FactDBImplementation();
		database.addFacts("a(1).");
		Model model = new ModelImplementation();
		model.add("a", model.getIntegerLiteral(1));
		Assert.assertTrue(database.isIsolated());
		Assert.assertFalse(database.equals(model) || model.equals(database));
	}

	@Test
	public final void testAddLoad() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts(new File("data/test/someFacts.txt"));
		database.load();
		
		System.out.print(database.toString());
		Assert.assertEquals(5, database.size());
		Assert.assertNotNull(database.getAtomBySignature("node(n2,span,[n1,[2,\"x\"]],0)"));
	}

	@Test
	public final void testAddByString() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts("aa. b(1).");
		
		System.out.print(database.toString());
		// Expects aa before b(1) in the output, so this test depends on the order in which the
		// database iterates its predicates (the hash order of their names).
		Assert.assertTrue(database.toString().equals("aa.\nb(1).\n"));

		// A malformed fact fails the parse; the facts before it stay added.
		try {
			database.addFacts("c(\"x\"). d(1");
			Assert.fail("malformed fact accepted");
		} catch (DatabaseIOException e) {
			Assert.assertEquals(3, database.size());
		}
	}

	/**
	 * Facts of each kind of term are saved and read back to an equal database.
	 */
	@Test
	public final void testSave() throws DatabaseIOException, IOException {
		FactDB database = this.getModel();
		database.addFacts(new File("data/test/someFacts.txt"));
		File file = File.createTempFile("facts", ".txt");
		file.deleteOnExit();
		database.save(file);

		FactDB loaded = this.getModel();
		loaded.addFacts(file);
		loaded.load();
		Assert.assertEquals(5, loaded.size());
		Assert.assertEquals(database, loaded);
	}

	/**
	 * Only the atoms matching the masks are copied, into a context of their own.
	 */
	@Test
	public final void testCreateBooleanStringTermArray() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts("e(1,2). e(2,1). e(2,2). f(2,2).");
		FactDB result = database.create(false, "e", database.getIntegerLiteral(2), null);
		Assert.assertFalse(result.hasSameContext(database));
		Assert.assertEquals(2, result.size());
		Assert.assertTrue(result.contains(database.getAtomBySignature("e(2,1)")));
	}

	/**
	 * A copy of the atoms equals the original until one of them changes.
	 */
	@Test
	public final void testCreateBooleanBoolean() throws DatabaseIOException {
		FactDB database = this.getModel();
		database.addFacts("a(1). b([x,\"y\"]).");
		FactDB copy = database.create(false, true);
		Assert.assertTrue(copy.equals(database) && !copy.hasSameContext(database));
		copy.add("c");
		Assert.assertFalse(copy.equals(database) || database.containsPredicate("c"));
		Assert.assertEquals(0, database.create(true, false).size());
	}

	/**
	 * Supplies the implementation that the shared FactDBTest cases run against.
	 */
	@Override
	protected FactDB getModel() {
		return new FactDBImplementation();
	}
}
