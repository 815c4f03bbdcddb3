package landelor.common.model.impl;

import landelor.common.model.Atom;
import landelor.common.model.CompoundTerm;
import landelor.common.model.ConstantTerm;
import landelor.common.model.IntegerLiteral;
import landelor.common.model.KeyMask;
import landelor.common.model.ListTerm;
import landelor.common.model.Model;
import landelor.common.model.ModelParser;
import landelor.common.model.StringLiteral;
import landelor.common.model.Term;
import landelor.common.utils.IterableIterator;
import landelor.common.utils.IteratorOfIterablesIterator;
import landelor.common.utils.ParseErrorException;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.common.collect.Sets;

/**
 * Model keeping the atoms of each predicate in an identity-based trie keyed by their subterms.
 * Terms come from the model's context, a term container handing out one instance per value, so
 * models sharing a context share term instances. Terms of another context are looked up (or made)
 * by value whenever atoms are added, found or removed.
 */
public class ModelImplementation implements Model {

	/**
	 * The term container: each term keyed by its kind, value and (own) subterms.
	 */
	private static final class Context {
		/**
		 * The subterms in each key are always this context's own instances, so equal values give
		 * equal keys.
		 */
		final Map<List<Object>, Term> terms = new HashMap<List<Object>, Term>();
		/** Set once a second model uses this context; cleared only by a new context. */
		boolean shared = false;
	}

	/** Never written to; stands for a predicate without atoms. */
	private static final Trie<Term, Atom> NO_ATOMS = new TrieImplementation<Term, Atom>(true);

	/**
	 * Replaced by isolate and set to null by release.
	 */
	private Context context = new Context();

	/**
	 * Never holds an empty trie, because remove drops a predicate once its trie is empty.
	 */
	private Map<String, Trie<Term, Atom>> predicates = new HashMap<String, Trie<Term, Atom>>();

	public ModelImplementation() {
	}

	/**
	 * Makes a model sharing the context of other (or with a new one), holding the atoms of other or
	 * none.
	 */
	protected ModelImplementation(ModelImplementation other, boolean preserveContext, boolean preserveAtoms) {
		if (preserveContext) {
			this.context = other.context;
			// The flag sits on the context, so isIsolated of other turns false too.
			this.context.shared = true;
		}
		if (preserveAtoms) {
			// Atoms are re-added by value, so under a new context their terms are made afresh.
			for (Atom atom : other) {
				add(atom);
			}
		}
	}

	/**
	 * Returns a parser that adds what it reads to this model.
	 */
	protected ModelParser setupParser() {
		return new ModelParser(this);
	}

	/**
	 * Returns the term of this context with the given kind ('i', 's', 'c', 'f' or 'l'), value and
	 * subterms (a fresh array of this context's terms, kept by a new term); if it is missing, it is
	 * made when create is true, and null is returned otherwise.
	 */
	private Term term(boolean create, char kind, Object value, Term... subTerms) {
		// Example: f(1) has the key ['f', "f", [the term 1]], and the literal 1 has the key ['i',
		// 1, []].
		List<Object> key = List.of(kind, value, List.of(subTerms));
		Term term = context.terms.get(key);
		if (term == null && create) {
			switch (kind) {
			case 'i': term = new IntegerLiteralImplementation((Integer) value); break;
			case 's': term = new StringLiteralImplementation((String) value); break;
			case 'c': term = new ConstantTermImplementation((String) value); break;
			case 'f': term = new CompoundTermImplementation((String) value, subTerms); break;
			// Any other kind makes a list term; list keys use an empty-string value.
			default: term = new ListTermImplementation(subTerms);
			}
			context.terms.put(key, term);
		}
		return term;
	}

	/**
	 * Returns the term of this context equal in value to the given one (made if create is true, else
	 * null if missing).
	 */
	private Term own(Term term, boolean create) {
		if (term instanceof IntegerLiteral literal)
			return term(create, 'i', literal.getInteger());
		if (term instanceof StringLiteral literal)
			return term(create, 's', literal.getString());
		if (term instanceof ConstantTerm constant)
			return term(create, 'c', constant.getId());
		CompoundTerm compound = term instanceof CompoundTerm c ? c : null;
		// Anything of none of the other kinds is cast to a list term, and the cast throws
		// ClassCastException if it is not one.
		Term[] subTerms = own(compound != null ? compound.getSubTerms() : ((ListTerm) term).getSubTerms(), create);
		// When not creating, one missing subterm means the whole term cannot exist here.
		if (subTerms == null)
			return null;
		return compound != null ? term(create, 'f', compound.getId(), subTerms) : term(create, 'l', "", subTerms);
	}

	/**
	 * Returns a new array of the terms of this context equal to the given ones, or null if one is
	 * missing and create is false.
	 */
	private Term[] own(Term[] terms, boolean create) {
		Term[] result = new Term[terms.length];
		for (int i = 0; i < terms.length; i++) {
			// Stops at the first missing term; with create true it never returns null.
			if ((result[i] = own(terms[i], create)) == null)
				return null;
		}
		return result;
	}

	private Trie<Term, Atom> trie(String predicate) {
		// An unknown predicate yields the shared empty trie, which callers must only read.
		return predicates.getOrDefault(predicate, NO_ATOMS);
	}

	@Override
	public boolean isIsolated() {
		return !context.shared;
	}

	/**
	 * Moves this model to a new context holding only the terms of its atoms. Terms taken from the
	 * old context no longer match the atoms of this model.
	 */
	@Override
	public void isolate() {
		// A fresh context rebuilds only the terms its atoms use; the old context stays marked
		// shared for the models still on it.
		ModelImplementation copy = new ModelImplementation(this, false, true);
		this.context = copy.context;
		this.predicates = copy.predicates;
	}

	@Override
	public boolean hasSameContext(Model otherModel) {
		return otherModel instanceof ModelImplementation other && other.context == this.context;
	}

	/**
	 * Creates a model holding the atoms of the predicate whose subterms match the masks.
	 */
	@Override
	public Model create(boolean preserveContext, String predicate, Term... terms) {
		Model result = create(preserveContext, false);
		for (Atom atom : iteratorForMask(predicate, terms)) {
			result.add(atom);
		}
		return result;
	}

	@Override
	public Model create(boolean preserveContext, boolean preserveAtoms) {
		return new ModelImplementation(this, preserveContext, preserveAtoms);
	}

	@Override
	public IntegerLiteral getIntegerLiteral(int n) {
		return (IntegerLiteral) term(true, 'i', n);
	}

	@Override
	public StringLiteral getStringLiteral(String value) {
		assert value != null : "Invalid Argument.";
		return (StringLiteral) term(true, 's', value);
	}

	@Override
	public ConstantTerm getConstantTerm(String id) {
		assert Utils.isValidId(id) : "Invalid Argument.";
		return (ConstantTerm) term(true, 'c', id);
	}

	@Override
	public CompoundTerm getCompoundTerm(String id, Term... subTerms) {
		assert Utils.isValidId(id) && Utils.containsNoNullTerm(subTerms) : "Invalid Argument.";
		// Subterms from another context are first mapped into this one.
		return (CompoundTerm) term(true, 'f', id, own(subTerms, true));
	}

	@Override
	public ListTerm getListTerm(Term... elements) {
		assert Utils.containsNoNullTerm(elements) : "Invalid Argument.";
		return (ListTerm) term(true, 'l', "", own(elements, true));
	}

	@Override
	public Atom get(String predicate, Term... subTerms) {
		// When a term is missing from this context, no atom here can hold it.
		Term[] terms = own(subTerms, false);
		return terms == null ? null : trie(predicate).get(terms);
	}

	/**
	 * Parses the atom apart from this model, then looks it up here; throws IllegalArgumentException
	 * if the text is no atom.
	 */
	@Override
	public Atom getAtomBySignature(String textualAtom) {
		// A throwaway model does the parsing, so the lookup adds no terms to this context.
		ModelParser parser = new ModelImplementation().setupParser();
		parser.init(textualAtom);
		try {
			Atom atom = parser.parseAtom();
			return get(atom.getId(), atom.getSubTerms());
		} catch (ParseErrorException | IOException e) {
			throw new IllegalArgumentException("Malformed atom '" + textualAtom + "': " + e);
		}
	}

	@Override
	public Atom add(String predicate, Term... subTerms) {
		assert Utils.isValidId(predicate) && Utils.containsNoNullTerm(subTerms) : "Invalid Argument.";
		Term[] terms = own(subTerms, true);
		// putTentatively returns the atom already held for equal terms, so an add of a duplicate
		// returns the first instance.
		return predicates.computeIfAbsent(predicate, p -> new TrieImplementation<Term, Atom>(true))
				.putTentatively(new AtomImplementation(predicate, terms), terms);
	}

	@Override
	public Atom add(Atom atom) {
		return add(atom.getId(), atom.getSubTerms());
	}

	@Override
	public void remove(String predicate, Term... subTerms) {
		// Found by value, so an atom of another context is removed as well.
		Atom atom = get(predicate, subTerms);
		if (atom != null) {
			Trie<Term, Atom> trie = predicates.get(predicate);
			trie.remove(atom.getSubTerms());
			// Keeps empty tries out of predicates, which containsPredicate and the statistics
			// count.
			if (trie.isEmpty())
				predicates.remove(predicate);
		}
	}

	@Override
	public void remove(Atom atom) {
		remove(atom.getId(), atom.getSubTerms());
	}

	@Override
	public boolean contains(String predicate, Term... subTerms) {
		return get(predicate, subTerms) != null;
	}

	@Override
	public boolean contains(Atom atom) {
		return contains(atom.getId(), atom.getSubTerms());
	}

	@Override
	public boolean containsPredicate(String predicate) {
		return predicates.containsKey(predicate);
	}

	@Override
	public boolean containsMask(String predicate, KeyMask<Term>... masks) {
		return iteratorForMask(predicate, masks).hasNext();
	}

	@Override
	public void clear() {
		// Terms stay in the context; only atoms are dropped.
		predicates.clear();
	}

	@Override
	public void clearPredicate(String predicate) {
		predicates.remove(predicate);
	}

	@Override
	public int size() {
		int size = 0;
		for (Trie<Term, Atom> trie : predicates.values()) {
			size += trie.size();
		}
		return size;
	}

	@Override
	public int sizeOfPredicate(String predicate) {
		return trie(predicate).size();
	}

	/**
	 * Runs through the predicates in the order of their hash map, and through the atoms of each in
	 * the order of their trie.
	 */
	@Override
	public IterableIterator<Atom> iterator() {
		return new IteratorOfIterablesIterator<Atom, Trie<Term, Atom>>(predicates.values().iterator());
	}

	@Override
	public IterableIterator<Atom> iteratorForPredicate(String predicate) {
		return trie(predicate).iterator();
	}

	/**
	 * A null mask matches any subterm; only atoms with as many subterms as masks are returned.
	 */
	@Override
	public IterableIterator<Atom> iteratorForMask(String predicate, KeyMask<Term>... masks) {
		return trie(predicate).iteratorForMasks(masks);
	}

	@Override
	public Set<Atom> getAtomsByMask(String predicate, KeyMask<Term>... masks) {
		return Sets.newHashSet((Iterable<Atom>) iteratorForMask(predicate, masks));
	}

	@Override
	public Set<Term> getTermsByMask(int position, String predicate, KeyMask<Term>... masks) {
		// The position must index a mask, and so a subterm of every matching atom.
		assert position >= 0 && position < masks.length : "Invalid Argument.";
		Set<Term> result = new HashSet<Term>();
		for (Atom atom : iteratorForMask(predicate, masks)) {
			result.add(atom.getSubTerms()[position]);
		}
		return result;
	}

	@Override
	public Set<Atom> getAtomsByPredicate(String predicate) {
		return Sets.newHashSet((Iterable<Atom>) iteratorForPredicate(predicate));
	}

	/**
	 * Gives "atoms: n, predicates: m, terms: t" and, if verbose, a line "predicate: n" for each
	 * predicate in alphabetical order.
	 */
	@Override
	public String getStatistics(boolean verbose) {
		StringBuilder result = new StringBuilder("atoms: " + size() + ", predicates: " + predicates.size()
				+ ", terms: " + context.terms.size());
		if (verbose) {
			// The TreeMap copy only sorts the output; predicates stays a hash map.
			for (Map.Entry<String, Trie<Term, Atom>> entry : new TreeMap<String, Trie<Term, Atom>>(predicates).entrySet()) {
				result.append('\n').append(entry.getKey()).append(": ").append(entry.getValue().size());
			}
		}
		return result.toString();
	}

	/**
	 * Tells if this model may equal the other one; subclasses narrow it, and equals asks both sides.
	 */
	protected boolean equatableTo(Object other) {
		return other instanceof ModelImplementation;
	}

	/**
	 * True if both models hold atoms of the same values, whatever their contexts.
	 */
	protected boolean equalsCore(ModelImplementation other) {
		// Each atom is held once, so with equal sizes containment one way is enough.
		if (size() != other.size())
			return false;
		for (Atom atom : this) {
			if (!other.contains(atom))
				return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object other) {
		// Asking both sides keeps equals symmetric when a subclass narrows equatableTo.
		return other instanceof ModelImplementation o && equatableTo(o) && o.equatableTo(this) && equalsCore(o);
	}

	/**
	 * Consistent with equals, which compares atoms by value.
	 */
	@Override
	public int hashCode() {
		// Equal models hold the same number of atoms, so they hash alike.
		return size();
	}

	/**
	 * Drops the atoms and the context; the model must not be used afterwards.
	 */
	@Override
	public void release() {
		predicates.clear();
		// Later calls that reach the context throw NullPointerException.
		context = null;
	}

	/**
	 * Each atom followed by ".\n", in the order of iterator().
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Atom atom : this) {
			result.append(atom).append(".\n");
		}
		return result.toString();
	}
}
