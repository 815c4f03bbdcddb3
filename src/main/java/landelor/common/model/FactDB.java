package landelor.common.model;

import it.unical.mat.dlv.program.NormalAtom;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * This model gives additional support to load and save facts.
 */
public interface FactDB extends Model {

    /**
     * Creates a fact database which may be isolated or not.
     * 
     * @param preserveContext if true, the database shares the term container of this one;
     *        otherwise it has its own, holding no terms created with this database.
     * @return the fact database.
     */
    public FactDB create (boolean preserveContext, String predicate, Term... terms);

    /**
     * Creates a fact database that may not be isolated.
     * 
     * @param preserveContext if true, the database shares the term container of this one;
     *        otherwise it has its own, holding no terms created with this database.
     * @param copyAtoms if true, then all the atoms are copied to the model.
     * @return the fact database.
     */
    public FactDB create (boolean preserveContext, boolean copyAtoms);

    /**
     * Adds all the facts stored in the given file to the database.
     * 
     * @param file contains all the facts.
     * 
     */
    public void addFacts (File file);

    /**
     * Adds all the facts given in the string to the database.
     * 
     * @param facts the facts.
     * @throws DatabaseIOException in case of error.
     * 
     */
    public void addFacts (String facts) throws DatabaseIOException;

    /**
     * Add facts from atoms, stored in a map: for each predicate all atoms with that predicate. 
     * 
     * @param atoms are the atoms to be added.
     * 
     */
    public void addFacts (Map<String, Set<NormalAtom>> atoms) throws DatabaseIOException;

    /**
     * Load the database.
     * 
     * @throws DatabaseIOException if case of an error.
     */
    public void load ()  throws DatabaseIOException;

    /**
     * Saves all the facts (atoms only) of this database to a given file.
     * 
     * @param file is the file to which the atoms are stored.
     * 
     * @throws DatabaseIOException in case of error.
     */
    public void save (File file) throws DatabaseIOException;

    /**
     * Adds the given facts to the database.
     * 
     * @param atoms contains the atoms to be added.
     * @throws DatabaseIOException in case of error.
     */
    public void addFacts (Set<Atom> atoms)  throws DatabaseIOException;
}
