/*
 * Smoke-tests the shared DLVEngine2 instance by running a small program with NO_INPUT_FACTS
 * switched off and printing the resulting FactDB, without asserting on its contents.
 */
package landelor.common.reasoning;

import landelor.common.model.FactDB;
import landelor.common.test.StandardTestCase;
import landelor.common.test.StringDatabaseTest;
import landelor.common.test.TestFacilitiesException;

import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class DLVEngine2Test extends StandardTestCase {

    @BeforeClass
    public static void tearup() throws TestFacilitiesException {
        tearup(StringDatabaseTest.class);
    }

    @Test
    public void testGetInstance() {
        // Java assert only checks when the JVM runs with assertions enabled.
        assert (DLVEngine2.getInstance() != null);
    }
    
    @Test
    public void testInvokeListOfStringWriter() {      
        DLVEngine2 engine = DLVEngine2.getInstance();
        // The change persists on the singleton for later tests in the same JVM. With it off, the
        // input facts a(1) and b(1) are expected in the result beside the derived c(1).
        engine.disableOptions(DLVEngine2.Option.NO_INPUT_FACTS);
        ArrayList<String> filteredFacts = new ArrayList<String>();

        StringWriter datalogFacts = new StringWriter();
        datalogFacts.append("a(1). b(1). c(X):-a(X),b(X).");        
        FactDB db =engine.invoke(filteredFacts, datalogFacts);
        System.out.println(db.toString());
    }

}
