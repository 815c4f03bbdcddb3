package landelor.common.model;

import java.io.FileWriter;
import java.io.IOException;

/**
 * This is the representation of an atom of a predicate in a model. It is itself not
 * a term. However, it provides direct access to the term of its subterms,
 */
public interface Atom {
    /**
     * Returns the identifier of this atom. 
     * 
     * @return the identifier of this atom.
     */
    public String getId ();


    /**
     * Returns the subterms of this atom.
     * Even if one does not change the elements of the returned array, it might need temporary memory.
     * 
     * @return the subterms of this atom.
     */
    public Term [] getSubTerms ();

    /**
     * Writes the atom in the traditional form, that is, as a predicate with subterms, 
     * to the given writer.
     * 
     * @param writer to write this atom to.
     * @throws IOException in case of error
     */
    public void write (FileWriter writer) throws IOException;
}
