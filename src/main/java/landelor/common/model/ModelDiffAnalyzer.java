package landelor.common.model;

import java.io.IOException;
import java.io.Writer;

/**
 * This class allows the calculation of the deltas between two models.
 * 
 */
public class ModelDiffAnalyzer {

  /**
  * This enumeration contains all different results of the comparison of two models.
  */
  public enum RESULT {
    /**
    * The new model is a subset of the old one.
    */
    SUBSET, /// < The new model is a subset of the old one (but not the same).
    /**
    * The new model is a superset of the old one.
    */
    SUPERSET, /// < The new model is a superset of the old one (but not the same).
    /**
    * The new model is the same as the old one.
    */
    EQUAL, /// < The new model is the same as the old one.
    /**
    * None of the models is a subset or equal to the other one
    */
    INCOMPARABLE /// < None of the models is a subset or equal to the other one.
  }

  private Writer writer;

  /**
   * Creates a model diff analyzer for the given writer.
   * 
   * @param writer is the output for the differences.
   */
  public ModelDiffAnalyzer (Writer writer) {
    assert writer != null : "Invalid Argument.";
    this.writer = writer;
  }

  /**
   * Compares the to models (which must have the same context), writes the difference to the writer
   * and returns the kind of relationship between left and right.
   * 
   * @param left is a model.
   * @param right is another model.
   * @return the kind of relationship between left and right.
   * @throws IOException 
   */
  public RESULT compare (Model left, Model right) throws IOException {
    // Both models must share one term container, because atoms are looked up with contains across
    // the two models.
    assert left.hasSameContext (right) : "Invalid Arguments: left and right must share the same context";

    // default: equality, and then check for facts in left, but not in right
    RESULT result = RESULT.EQUAL;

    // Atoms only in left are written with a leading '-' and move the result away from EQUAL toward
    // SUPERSET.
    for (Atom atom : left) {
      if (!right.contains (atom)) {
        writer.append('-');
        writer.append(atom.toString());
        writer.append('\n');
        
        // EQUAL becomes SUPERSET and a prior SUBSET becomes INCOMPARABLE; in the first loop the
        // result cannot already be INCOMPARABLE.
        if (result == RESULT.EQUAL)
          result = RESULT.SUPERSET;
        else if (result == RESULT.SUBSET)
          result = RESULT.INCOMPARABLE;
      }
    }

    // check for facts in right, but not in left
    for (Atom atom : right) {
      // Atoms only in right are written with '+'; one missing atom on each side gives
      // INCOMPARABLE.
      if (!left.contains (atom)) {
        writer.append('+');
        writer.append(atom.toString());
        writer.append('\n');
    
        if (result == RESULT.EQUAL)
          result = RESULT.SUBSET;
        else if (result == RESULT.SUPERSET)
          result = RESULT.INCOMPARABLE;
      }
    }

    // The result is EQUAL only if neither loop found a difference.
    return result;
  }
}
