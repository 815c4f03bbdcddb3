package landelor.common.model;

/**
 * This kind of term contains other terms as subterms. They may be constant or compound terms.
 */
public interface CompoundTerm extends Term {

    /**
     * Returns the identified of this compound term.
     * 
     * @return the identified of this compound term.
     */
    public String getId ();

    /**
     * Returns the subterms of this term.
     * Even if one does not change the elements of the returned array, it might need temporary memory.
     * 
     * @return the subterms of this term.
     */
    public Term [] getSubTerms ();


    /**
     * Gives access to the i-th subterm of this term.
     * 
     * @param i is the index of the subterm (starting with 0).
     * @return the according subterm.
     */
    public Term getSubTerm (int i);    
}
