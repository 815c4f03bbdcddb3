/*
 * Represents a list term whose sub-terms print in brackets, separated by commas, e.g. [n1,[2,"x"]]
 * for a nested list. As a key it matches only itself.
 */
package landelor.common.model.impl;

import landelor.common.model.ListTerm;
import landelor.common.model.Term;

import java.io.StringWriter;

class ListTermImplementation implements ListTerm {

	private final Term[] subTerms;

	ListTermImplementation(Term[] subTerms) {
		this.subTerms = subTerms;
	}

	@Override
	public Term[] getSubTerms() {
		return this.subTerms;
	}
	
	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		writer.append('[');

		boolean first = true;
		for(Term subTerm : subTerms) {
			if(!first) {
				writer.append(',');
			} else {
				first = false;
			}
			// Each item prints through its own toString, so nested lists keep their brackets and
			// strings keep their quotes.
			writer.append(subTerm.toString());
		}
		writer.append(']');
		return writer.toString();
	
	}

	@Override
	public boolean matchKeyByIdentity(Term term) {
		if(term == this) return true;
		
		return false;
	}
	
	@Override
	public Term singleKeyMatch() {
		return this;
	}
	
	@Override
	public boolean matchKeyByEquality(Term term) {
		assert (false) : "Invalid Protocol: Terms should only identity-compared.";
		return false;
	}
	
}
