package landelor.common.model;

import landelor.common.utils.IterableIterator;

import java.util.Set;

/**
 * This is the interface of models for predicate logic, possibly extended.
 * A model consists of terms and atoms.
 * The atoms are another class and should not be used as terms in atoms.
 */
public interface Model extends Iterable<Atom> {

    /** 
     * Returns true if this model is isolated, that is, if only atoms and terms specifically 
     * added to this model belong to it.
     * 
     * @return true if this model is isolated.
     */
    public boolean isIsolated ();

  /** 
   * Isolates this model, that is, the term container contains no terms except the one that are already stored in this model.
   */
    public void isolate ();


    /**
     * Checks if this model has the same term container as the given one.
     * 
     * @param otherModel is another model.
     * @return true if this and the other one have the same context.
     */
    public boolean hasSameContext (Model otherModel);

    /**
     * Creates a model of the same kind as this one, holding the atoms of this model with the
     * given predicate whose subterms match the given terms (null matches any). If preserveContext
     * is true, then the resulting model shares the term container with this model; in the other
     * case, it has its own isolated term container.
     * 
     * @param preserveContext if true, the resulting model shares the term container of this one.
     * @return the model with the given properties.
     */
    public Model create (boolean preserveContext, String predicate, Term ... terms);

    /**
     * Creates a model of the same kind as this one. If preserveContext is true, then the
     * resulting model shares the term container with this model; in the other case, it has
     * its own isolated term container.
     * If copyAtoms is true, then all atoms of this model are copied to the resulting model.
     * 
     * @param preserveContext if true, the resulting model shares the term container of this one.
     * @param copyAtoms if true, then all the atoms are copied to the new model.
     * @return the model with the given properties.
     */
    public Model create (boolean preserveContext, boolean copyAtoms);


    /**
     * Returns a term that is an integer literal. It is immutable.
     *  
     * @param n is the value of the new integer literal.
     * @return the integer literal with that value.
     */
    public IntegerLiteral getIntegerLiteral (int n);

    /**
     * Returns a term that is a string literal. It is immutable.
     *  
     * @param value is the value of the new string literal.
     * @return the string literal with that value.
     */
    public StringLiteral getStringLiteral (String value);

    /**
     * Returns a term that is a constant term with the given identifier. It is immutable.
     *  
     * @param id is the identifier of the new constant term.
     * @return the constant term with that identifier.
     */
    public ConstantTerm getConstantTerm (String id);

    /**
     * Returns a term that is compound term with the given identifier and the given subterms. It is immutable.
     * 
     * @param id is the identifier of the new compound term.
     * @param subTerms are the subterms of the compound term.
     * @return the compound term with the given identifier and subterms.
     */
    public CompoundTerm getCompoundTerm (String id, Term ... subTerms);

    /**
     * Returns a term that is list term (or nil) with the given subterms.
     * 
     * @param elements are the elements of this list term (without nil).
     * @return the list term with the given elements.
     */
    public ListTerm getListTerm (Term ... elements);

    /**
     * Returns the atom with the given predicate and the given subterms.
     * 
     * @param predicate of the atom
     * @param subTerms are the subterms of that atom.
     * @return the atom (if it is contained in this model)
     */
    public Atom get (String predicate, Term ... subTerms);

    /**
     * Returns the atom with the given signature.
     * The syntax of the textualAtom is the one of standard
     * logic programs, this means the atom is written as
     * 
     * predicate(subterm_1, subterm_2, ..., subterm_n)
     * 
     * or just
     * 
     * predicate
     * 
     * if the number of subterms n is zero (empty braces are however not accepted).
     * A string is written as a quoted string,
     * and a list is written as [arg_1, arg_2, ..., arg_n].
     * 
     * @param textualAtom representing as a complete atom.
     * @return the atom according to the textualAtom if it is contained in this model.
     */
    public Atom getAtomBySignature (String textualAtom);

    /**
     * Adds an atom with the given properties (as described in the method get).
     * 
     * @param predicate of the atom
     * @param subTerms are the subterms of that atom.
     * @return the atom according to the parameters.
     */
    public Atom add (String predicate, Term ... subTerms);

    /**
     * Adds its given parameter as atom to this model.
     * 
     * @param atom The atom to be add to this model.
     * @return the added or found atom.
     */
    public Atom add (Atom atom);

    /**
     * Removes the atom with the given predicate and subterms from the model.
     * 
     * @param predicate of the atom to be removed from this model.
     * @param subTerms are the subterms of that atom.
     */
    public void remove (String predicate, Term ... subTerms);

    /**
     * Removes this atom from the model.
     * 
     * @param atom The atom to be removed from this model.
     */
    public void remove (Atom atom);

    /**
     * Returns true if an atom with the given predicate and subterms is contained in this model.
     * 
     * @param predicate is the name of the predicate of the atom.
     * @param subTerms are the terms of the atom.
     * @return true if the specified atom is contained in this model.
     */
    public boolean contains (String predicate, Term ... subTerms);

    /**
     * Returns true if the given atom is contained in this model.
     * 
     * @param atom whose presence in this model is to be tested
     * @return true if the specified atom is contained in this model.
     */
    public boolean contains (Atom atom);

    /**
     * Returns true if there exists an atom with the given predicate in this model.
     * 
     * @param predicate is the name of the predicate.
     * @return true if the specified predicate is in this model.
     */
    public boolean containsPredicate (String predicate);


    /**
     * Returns true if there exists an atom with the given predicate whose subterms match the given masks.
     * 
     * @param predicate is the name of the predicate.
     * @return true if the specified masks matches a subterm of an atom.
     */
    public boolean containsMask (String predicate, KeyMask<Term> ... masks);


    /**
     * Removes all atoms from this model.
     */
    public void clear ();

    /**
     * Removes all atoms with the given predicate from this model.
     * 
     * @param predicate
     */
    public void clearPredicate (String predicate);

    /**
     * Returns the size of this model, that is, the number of atoms in it.
     * 
     * @return the size of this model.
     */
    public int size ();

    /**
     * Returns the number of atoms with the given predicate in this model.
     * 
     * @param predicate is the name of the predicate to be counted.
     * @return the number of atoms in this model with the given predicate.
     */
    public int sizeOfPredicate (String predicate);


    /**
     * Returns iterator for all atoms.
     * 
     * @return the iterator over all the atoms of this model.
     */
    public IterableIterator<Atom> iterator ();

    /**
     * Returns iterator for atoms with a given predicate.
     * 
     * @param predicate of the atom
     * @return the iterator over all atoms with that predicate.
     */
    public IterableIterator<Atom> iteratorForPredicate (String predicate);

    /**
     * Returns iterator for atoms with a given predicate, whose subterms match the given masks.
     * 
     * @param predicate of the atom
     * @param masks is used to mask the subterms.
     * @return the iterator over all atoms with that predicate.
     */
    public IterableIterator<Atom> iteratorForMask (String predicate, KeyMask<Term> ... masks);

    /**
     * Returns the set of the atoms of this model, where the terms of the atom matches the given mask.
     * 
     * @param predicate of the atom to be selected
     * @param masks filter the matched terms.
     * @return the set of atoms that match the codition.
     */
    public Set<Atom> getAtomsByMask (String predicate, KeyMask<Term>... masks);

    /**
     * Returns the set of terms that appears at a specific site of the given predicate,
     * and the given masks.
     * 
     * @param position 
     * @param predicate of the atom to be selected
     * @param masks filter the matched terms.
     * @return the set of terms that match the condition
     */
    public Set<Term> getTermsByMask (int position, String predicate, KeyMask<Term>... masks);


    /**
     * Returns all the atoms with the given predicate in this model.
     * 
     * @param predicate is the name of the predicate.
     * @return the set of all atoms with the given predicate.
     */
    public Set<Atom> getAtomsByPredicate (String predicate);

    /**
     * Returns statistics of the size of this model.
     * If verbose is set to true, the according statistics of all predicates are appended.
     * 
     * @param verbose gives information on the single predicates of this model.
     * @return statistics information of this model.
     */
    public String getStatistics (boolean verbose);

    /**
     * Compares this model with the given one for structural equality, that is, for the fact if both
     * models contain the same atoms.
     * 
     * @param anotherModel is another model.
     * @return true if the structure of the given model and this model is the same. False otherwise.
     */
    @Override
    public boolean equals (Object anotherModel);

    /** 
     * Releases this Model. 
     * All contained objects must not be used after this call. 
     */
    public void release ();
}
