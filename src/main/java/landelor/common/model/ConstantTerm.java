package landelor.common.model;

/**
 * This kind of term just contains a single identifier. 
 */
public interface ConstantTerm extends Term {
    /**
     * Returns the identified of this constant term.
     * 
     * @return the identified of this constant term.
     */
    public String getId ();
}
