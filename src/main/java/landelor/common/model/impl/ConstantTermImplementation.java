/*
 * Constant term that is its own mask: it matches only itself by identity and is its own single
 * key. The id is only stored and printed.
 */
package landelor.common.model.impl;

import landelor.common.model.ConstantTerm;
import landelor.common.model.Term;

/**
 * Constant term printed as its bare id; keyed by instance, not by id.
 */
class ConstantTermImplementation implements ConstantTerm {

	private final String id;

	ConstantTermImplementation(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}

	@Override
	public boolean matchKeyByIdentity(Term term) {
		return term == this;
	}

	@Override
	public Term singleKeyMatch() {
		return this;
	}

	@Override
	public boolean matchKeyByEquality(Term term) {
		// Terms are to be matched only by identity; with assertions disabled this returns false
		// for every term.
		assert (false) : "Invalid Protocol: Terms should only identity-compared.";
		return false;
	}
}
