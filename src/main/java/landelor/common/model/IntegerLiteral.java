package landelor.common.model;

/**
 * This is the kind of term that holds an integer.
 */
public interface IntegerLiteral extends Term {
    /**
     * Returns this integer literal as integer.
     * 
     * @return this integer literal as integer.
     */
    public int getInteger ();
}
