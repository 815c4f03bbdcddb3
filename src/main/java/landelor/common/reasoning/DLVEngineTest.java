/*
 * Smoke-tests the older DLVEngine, whose invoke returns the DLV wrapper's raw Model rather than a
 * FactDB. It configures log4j, runs a small program and prints the model.
 */
package landelor.common.reasoning;

import landelor.common.test.StandardTestCase;
import landelor.common.test.StringDatabaseTest;
import landelor.common.test.TestFacilitiesException;

import it.unical.mat.wrapper.Model;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.PropertyConfigurator;
import org.junit.BeforeClass;
import org.junit.Test;

public class DLVEngineTest extends StandardTestCase {

    @BeforeClass
    public static void tearup() throws TestFacilitiesException {
        tearup(StringDatabaseTest.class);
    }

    @Test
    public void testGetInstance() {
        assert (DLVEngine.getInstance() != null);
    }
    
    @Test
    public void testInvokeListOfStringWriter() {
        // configure logging
        PropertyConfigurator.configure("log4j.properties");
        
        // get the DLV engine singleton instance
        DLVEngine engine = DLVEngine.getInstance();
               
        // invoke with empty filter options and a simple datalog program
        ArrayList<String> filteredFacts = new ArrayList<String>();
        StringWriter datalogFacts = new StringWriter();
        datalogFacts.append("a(1). b(1). c(X):-a(X),b(X).");        
        // An empty filter list is passed, not null. The test passes as long as nothing throws, and
        // a null model would fail at toString with a NullPointerException.
        Model model = engine.invoke(filteredFacts, datalogFacts);
        
        // print the output
        System.out.println(model.toString());
    }

}
