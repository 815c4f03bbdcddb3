/*
 * Checks that TestFacilities hands back one StringDatabase per class, shared between a class and
 * its instances, and runs check calls whose results are printed rather than asserted.
 */
package landelor.common.test;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class StringDatabaseTest extends StandardTestCase {

    /**
     * Runs once before any test and sets the shared logger and database through the inherited
     * tearup, which subclasses must call explicitly.
     */
    @BeforeClass
    public static void tearup() throws TestFacilitiesException {
        tearup(StringDatabaseTest.class);
    }

    @Test
    public void testgetStringDatabase() throws TestFacilitiesException{
        StringDatabase db1 = TestFacilities.getStringDatabase(this);
        StringDatabase db2 = TestFacilities
                .getStringDatabase(StringDatabaseTest.class);
        // Identity, not equality: a lookup by instance must return the very database registered
        // for its class.
        Assert.assertTrue(db1 == db2);
        StringDatabase db3 = TestFacilities.getStringDatabase(Integer.class);
        Assert.assertTrue(db1 != db3);
    }

    @Test
    public void testScratch() throws TestFacilitiesException {
        StringDatabase db1 = TestFacilities.getStringDatabase(this);
        System.out.println(db1.check("a","b"));
        // An Integer instance maps to the database shared with Integer.class, so state set here
        // can carry into other tests.
        StringDatabase db2 = TestFacilities.getStringDatabase(new Integer(1));
        db2.setState(StringDatabase.State.INTERACTIVE);
        System.out.println(db2.check("a","b"));
    }

    @Test
    public void testCheck() throws TestFacilitiesException {
        StringDatabase db1 = TestFacilities.getStringDatabase(this);
        System.out.println(db1.check("a", "b"));
    }
    
    @Test
    public void testCheck2() throws TestFacilitiesException {
        StringDatabase db1 = TestFacilities.getStringDatabase(Integer.class);
        // Clearing first drops entries left in the shared Integer database by earlier tests.
        db1.clear();
        System.out.println(db1.check("a", "b"));
        System.out.println(db1.check("aa", "b\nb"));
    }
}
