package landelor.common.model;

/**
 * This is the kind of term that represents a list.
 */
public interface ListTerm extends Term  {
  /**
   * Returns the subterms of this term.
   * Even if one does not change the elements of the returned array, it might need temporary memory.
   * 
   * @return the subterms of this term.
   */
    public Term [] getSubTerms ();
}
