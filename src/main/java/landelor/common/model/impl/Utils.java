package landelor.common.model.impl;

import landelor.common.model.Term;

class Utils {

	/*
	 * Only asserts that the id is not null; any non-null id is accepted.
	 */
	public static boolean isValidId(String id) {
		assert id != null : "isValidId with null";
		return true;
	}

	/**
	 * An empty array holds no null, so it gives true.
	 */
	public static boolean containsNoNullTerm(Term[] terms) {
		for (Term term : terms) {
			if (term == null) {
				return false;
			}
		}
		return true;
	}
}
