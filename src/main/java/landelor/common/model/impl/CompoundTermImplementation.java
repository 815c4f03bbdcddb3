/*
 * Represents a compound term as a functor id with sub-terms, printed as id(t1,...,tn). When used
 * as a key mask it matches only itself, by object identity.
 */
package landelor.common.model.impl;

import landelor.common.model.CompoundTerm;
import landelor.common.model.Term;

import java.io.StringWriter;

class CompoundTermImplementation implements CompoundTerm {

	public final String id;
	
	public final Term[] subTerms;

	CompoundTermImplementation(String id, Term[] subTerms) {
		this.id = id;
		this.subTerms = subTerms;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Term[] getSubTerms() {
		return this.subTerms;
	}

	@Override
	public Term getSubTerm(int index) {
		// The check runs only with assertions enabled; otherwise an out-of-range index fails at
		// the array access.
		assert (index >= 0 && index < subTerms.length) : "Invalid Argument.";
		
		return subTerms[index];
	}

	@Override
	public String toString() {
		// Unlike an atom, a compound with no sub-terms still prints its parentheses, giving f().
		StringWriter writer = new StringWriter();
		writer.append(this.id);
		writer.append('(');

		boolean first = true;
		for(Term subTerm : subTerms) {
			if(!first) {
				writer.append(',');
			} else {
				first = false;
			}
			writer.append(subTerm.toString());
		}
		writer.append(')');
		return writer.toString();
	}

	@Override
	public boolean matchKeyByIdentity(Term term) {
		if(term == this)
			return true;
		
		return false;
	}
	
	@Override
	public boolean matchKeyByEquality(Term term) {
		// With assertions on, any equality match fails here; with them off, it matches nothing.
		assert (false) : "Invalid Protocol: Terms should only identity-compared.";
		return false;
	}

	@Override
	public Term singleKeyMatch() {
		return this;
	}
	
}
