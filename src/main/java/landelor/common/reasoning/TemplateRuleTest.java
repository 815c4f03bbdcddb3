/*
 * Checks that the answer sets of two programs differing only in their constants are reported as
 * incomparable. It also checks that the printed difference matches a stored string-database entry.
 * Both programs run through the shared DLVEngine2 with NO_INPUT_FACTS disabled, ModelDiffAnalyzer
 * writes its report into a buffer, and the buffer is checked against the key testTemplate/1.
 */
package landelor.common.reasoning;

import landelor.common.model.Model;
import landelor.common.model.ModelDiffAnalyzer;
import landelor.common.test.StandardTestCase;
import landelor.common.test.StringDatabase;
import landelor.common.test.StringDatabaseTest;
import landelor.common.test.TestFacilitiesException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TemplateRuleTest extends StandardTestCase {

    @BeforeClass
    public static void tearup() throws TestFacilitiesException {
        tearup(StringDatabaseTest.class);
        database.setState(StringDatabase.State.INTERACTIVE);
    }

    @Test
    public void testTemplate() throws IOException, TestFacilitiesException {

        DLVEngine2 engine = DLVEngine2.getInstance();
        // Disabled so the input facts stay in both results: model1 should hold a(1), b(1), c(1)
        // and model2 a(2), b(2), c(2).
        engine.disableOptions(DLVEngine2.Option.NO_INPUT_FACTS);
        ArrayList<String> filteredFacts = new ArrayList<String>();

        StringWriter datalogFacts = new StringWriter();
        datalogFacts.append("a(1). b(1). c(X):-a(X),b(X).");        
        // Assigned to landelor.common.model.Model although DLVEngine2.invoke returns a FactDB, so
        // this relies on that type relationship.
        Model model1 =engine.invoke(filteredFacts, datalogFacts);
        
        // A fresh writer is needed because invoke uses the writer's whole text; appending to the
        // old one would run both programs together.
        datalogFacts = new StringWriter();
        datalogFacts.append("a(2). b(2). c(X):-a(X),b(X).");        
        Model model2 =engine.invoke(filteredFacts, datalogFacts);
        
        // print the difference of both models
        StringWriter writer2 = new StringWriter();
        ModelDiffAnalyzer modelDiffAnalyzer = new ModelDiffAnalyzer(writer2);
        // The analyzer writes its report into writer2 during compare, which is what the next check
        // reads.
        Assert.assertEquals(ModelDiffAnalyzer.RESULT.INCOMPARABLE, modelDiffAnalyzer.compare(model1, model2));
       
        // check the printed difference against the string database
        Assert.assertTrue(database.check("testTemplate/1", writer2.toString()));
    }
}
