/*
 * Represents an atom as an identifier plus an array of sub-terms and writes it in fact syntax,
 * either to a string or straight into a file writer. Both forms give the same text.
 */
package landelor.common.model.impl;

import landelor.common.model.Atom;
import landelor.common.model.Term;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

public class AtomImplementation implements Atom {

	private final String id;

	private final Term[] subTerms;
	
	/**
	 * Keeps the caller's array itself, so later changes to it show through getSubTerms and in the
	 * printed form.
	 */
	AtomImplementation(String id, Term[] subTerms) {
		this.id = id;
		this.subTerms = subTerms;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Term[] getSubTerms() {
		return subTerms;
	}
	
	@Override
	public String toString() {
		// With no sub-terms only the id is written, e.g. b rather than b().
		if(subTerms.length == 0) {
			return id;
		}
		
		StringWriter writer = new StringWriter();
		writer.append(id);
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
	public void write(FileWriter writer) throws IOException {
		writer.append(id);
		if(subTerms.length == 0) return;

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
	}

}
