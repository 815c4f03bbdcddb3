/*
 * Wraps an int as a term, printed in decimal, e.g. -7. As a key it matches only by identity, so
 * two literals with the same value are different keys.
 */
package landelor.common.model.impl;

import landelor.common.model.IntegerLiteral;
import landelor.common.model.Term;

class IntegerLiteralImplementation implements IntegerLiteral {

	private final int integer;
	
	IntegerLiteralImplementation(int integer) {
		this.integer = integer;
	}
	
	@Override
	public int getInteger() {
		return integer;
	}

	@Override
	public String toString() {
		return Integer.toString(integer);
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
