package landelor.common.model;

/**
 * This is the kind of terms that holds a string.
 */
public interface StringLiteral extends Term {
    /**
     * Returns this string literal as string.
     * 
     * @return this string literal as string.
     */
    public String getString ();
}
