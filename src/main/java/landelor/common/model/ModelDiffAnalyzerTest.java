/*
 * Tests ModelDiffAnalyzer.compare on two models that share a context. A small model and a copy of
 * it are compared in both directions while atoms are added and removed. The text the analyzer
 * writes is checked against stored expected output in the test database.
 */
package landelor.common.model;

import landelor.common.model.impl.ModelImplementation;
import landelor.common.test.StandardTestCase;
import landelor.common.test.StringDatabase;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModelDiffAnalyzerTest extends StandardTestCase {

  @BeforeClass
  public static void tearup () {
    ModelDiffAnalyzerTest.tearup (ModelDiffAnalyzerTest.class); // Do not remove this line
    database.setState (StringDatabase.State.INTERACTIVE);
  }
  
  /**
   * Builds three atoms a(i) and nine atoms b(i, j) for i and j in 0..2, twelve in all, asserting
   * the sizes after every add. For example, after i=1 and j=2 the b count is 1*3+2+1 = 6.
   */
  private static Model getSmallModel () {
    int size = 0;
    Model model = new ModelImplementation ();

    for (int i = 0; i < 3; i++) {
      Assert.assertEquals (model.sizeOfPredicate ("a"), i);
      model.add ("a", model.getIntegerLiteral (i));
      size++;
      Assert.assertEquals (model.size (), size);
      Assert.assertEquals (model.sizeOfPredicate ("a"), i + 1);

      for (int j = 0; j < 3; j++) {
        model.add ("b", model.getIntegerLiteral (i), model.getIntegerLiteral (j));
        size++;
        Assert.assertEquals (model.size (), size);
        Assert.assertEquals (model.sizeOfPredicate ("b"), i * 3 + j + 1);
      }
    }
    return model;
  }

  @Test
  public void testCompareModel () throws IOException {
    StringWriter writer = new StringWriter ();
    Model model = ModelDiffAnalyzerTest.getSmallModel ();
    // Creates a copy sharing the context and holding the same atoms, so the first comparisons must
    // be EQUAL both ways.
    Model model1 = model.create (true, true);
    ModelDiffAnalyzer modelDiffAnalyzer = new ModelDiffAnalyzer (writer);

    // Test equality
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.EQUAL, modelDiffAnalyzer.compare (model, model1));
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.EQUAL, modelDiffAnalyzer.compare (model1, model));

    // Test superset
    Atom atom = model1.add ("huhu", model1.getStringLiteral ("hihi"));
    // Now model lacks one atom of model1, so this direction is SUBSET and the reverse is SUPERSET.
    // The writer holds both calls' lines, since the equal comparisons wrote nothing.
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.SUBSET, modelDiffAnalyzer.compare (model, model1));
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.SUPERSET, modelDiffAnalyzer.compare (model1, model));
    Assert.assertTrue (database.check ("testCompareModel/1", (writer.toString ())));

    // Test equality
    model1.remove (atom);
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.EQUAL, modelDiffAnalyzer.compare (model, model1));
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.EQUAL, modelDiffAnalyzer.compare (model1, model));

    // Test incomparable
    model.add (atom);
    // Each model now has an atom the other lacks, huhu in model and hoho in model1, so both
    // directions are INCOMPARABLE.
    model1.add ("hoho", model1.getStringLiteral ("hihi"));

    // A fresh writer and analyzer make each stored check cover the output of a single comparison
    // only.
    writer = new StringWriter ();
    modelDiffAnalyzer = new ModelDiffAnalyzer (writer);
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.INCOMPARABLE, modelDiffAnalyzer.compare (model, model1));
    Assert.assertTrue (database.check ("testCompareModel/2", (writer.toString ())));

    writer = new StringWriter ();
    modelDiffAnalyzer = new ModelDiffAnalyzer (writer);
    Assert.assertEquals (ModelDiffAnalyzer.RESULT.INCOMPARABLE, modelDiffAnalyzer.compare (model1, model));
    Assert.assertTrue (database.check ("testCompareModel/3", (writer.toString ())));
  }
}
