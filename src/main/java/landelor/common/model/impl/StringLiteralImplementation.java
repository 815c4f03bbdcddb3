/*
 * Wraps a string as a term, printed with double quotes added around the raw value. As a key it
 * matches only by identity.
 */
package landelor.common.model.impl;

import landelor.common.model.StringLiteral;
import landelor.common.model.Term;

class StringLiteralImplementation implements StringLiteral {

	private final String value;

	StringLiteralImplementation(String value) {
		this.value = value;
	}

	@Override
	public String getString() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return "\"" + value + "\"";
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
	
	/**
	 * Equality matching is not part of the term protocol: it trips an assertion or returns false.
	 */
	@Override
	public boolean matchKeyByEquality(Term term) {
		assert (false) : "Invalid Protocol: Terms should only identity-compared.";
		return false;
	}
}
