/*
 * Holds ground facts on top of the model base class. Facts come from parsed text, from added
 * atoms, or from files that addFacts(File) only queues until load parses them. save calls load
 * first, then writes one fact per line. create makes copies that may share the context and that
 * keep all atoms, none, or only those matching a predicate and mask.
 */
package landelor.common.model.impl;

import landelor.common.model.Atom;
import landelor.common.model.DatabaseIOException;
import landelor.common.model.FactDB;
import landelor.common.model.ModelParser;
import landelor.common.model.Term;
import landelor.common.utils.ParseErrorException;

import it.unical.mat.dlv.program.NormalAtom;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FactDBImplementation extends ModelImplementation implements FactDB {
	static final Logger logger = LoggerFactory.getLogger(FactDBImplementation.class);
	
	/**
	 * Files queued by addFacts(File) and not yet parsed; load empties it.
	 */
	private Set<File> files = new HashSet<File>();

	protected FactDBImplementation(FactDBImplementation other, boolean preserveContext, boolean preserveAtoms) {
		super(other, preserveContext, preserveAtoms);
		logger.debug("Created new Database with preserveContext='{}' and preserveAtoms='{}'.", preserveContext, preserveAtoms);
	}
	
	public FactDBImplementation() {
	}

	protected void loadFile(File file) throws DatabaseIOException {
		assert file != null : "Invalid Argument.";

		ModelParser parser = setupParser();
		final int SUCCEEDED = 0;
		final int EXCEPTION = 1;
		// result becomes SUCCEEDED only when parsing finishes, so the finally block logs a warning
		// while an exception is on its way out.
		int result = EXCEPTION;
		try {
			parser.init(file);
			parser.parseAtoms();
			result = SUCCEEDED;
		} catch (ParseErrorException e) {
			// Each parser or I/O failure becomes a DatabaseIOException that names the file and
			// carries the cause only as text.
			throw new DatabaseIOException("Failed loading Database from file '" + file + "': " + e.toString());
		} catch (FileNotFoundException e) {
			throw new DatabaseIOException("Failed loading Database from file '" + file + "': " + e.toString());
		} catch (IOException e) {
			throw new DatabaseIOException("Failed loading Database from file '" + file + "': " + e.toString());
		}
		finally {
			if(result == SUCCEEDED) {
				logger.debug("Loaded '{}' into Database.", file.toString());
			} else {
				logger.warn("FAILED loading '{}' into Database.", file.toString());
			}
		}
		//done loading atoms into this database
	}

	@Override
	public void addFacts(String facts) throws DatabaseIOException {
		assert facts != null : "Invalid Argument.";
		
		ModelParser parser = setupParser();
		final int SUCCEEDED = 0;
		final int EXCEPTION = 1;
		int result = EXCEPTION;
		try {
			parser.init(facts);
			parser.parseAtoms();
			result = SUCCEEDED;
		} catch (ParseErrorException e) {
			throw new DatabaseIOException(e.toString());
		} catch (FileNotFoundException e) {
			throw new DatabaseIOException(e.toString());
		} catch (IOException e) {
			throw new DatabaseIOException(e.toString());
		}
		finally {
			// Only the first 30 characters are logged: a 45-character fact string shows as its
			// first 30 followed by "...".
			if(facts.length() > 30) {
				if(result == SUCCEEDED) {
					logger.debug("Loaded '{}...' into Database.", facts.substring(0, 30));
				} else {
					logger.warn("FAILED loading '{}...' into Database.", facts.substring(0, 30));
				}					
			} else {
				if(result == SUCCEEDED) {
					logger.debug("Loaded '{}' into Database.", facts);
				} else {
					logger.warn("FAILED loading '{}' into Database.", facts);
				}
			}
		}
		//done loading atoms into this database
	}
	
	@Override
	public void addFacts(Set<Atom> atoms) throws DatabaseIOException {
		assert atoms != null : "Invalid Argument.";
		for(Atom atom : atoms) {
			add(atom);
		}
	}

	@Override
	public void addFacts(Map<String, Set<NormalAtom>> atoms) throws DatabaseIOException {
		// Joins every atom of every predicate as text ending in a period, e.g. a(1).b(2)., and
		// parses it in one addFacts call, so a single bad atom makes the call throw.
		StringBuilder facts = new StringBuilder();
		for(String predicate : atoms.keySet()) {
			for(NormalAtom atom : atoms.get(predicate)) {
				facts.append(atom.toString()).append(".");
			}
		}
		this.addFacts(facts.toString());
	}

	@Override
	public void addFacts(File file) {
		assert file != null : "Invalid Argument.";
		
		// Only queues the file and reads nothing until load; a file added twice is kept once by
		// the set.
		this.files.add(file);
		logger.debug("Added file '{}' to Database.", file.toString());
	}

	@Override
	public void load() throws DatabaseIOException {
		
		// The set is cleared only after every file loads; if one throws, the set is left as it
		// was.
		for(File file : files) {
			loadFile(file);
		}
		files.clear();
		logger.debug("Loaded all files to Database.");
	}

	@Override
	public void save(File file) throws DatabaseIOException {
		assert (file != null) : "Invalid Argument.";
		final int SUCCEEDED = 0;
		final int EXCEPTION = 1;
		int result = EXCEPTION;
		
		// Loads any queued files first so that they are part of the saved output.
		this.load();

		try (FileWriter writer = new FileWriter(file)) {
			// Each atom is written in fact syntax and followed by a period and newline, e.g.
			// a(1).\n.
			for(Atom atom : this) {
				atom.write(writer);
				writer.append(".\n");
			}
			writer.close();
			result = SUCCEEDED;
		} catch (IOException e) {
			throw new DatabaseIOException("Failed writing Database to file '" + file + "': " + e.toString());
		}
		finally {
			if(result == SUCCEEDED) {
				logger.debug("Saved Database to '{}'.", file);
			} else {
				logger.warn("FAILED saving Database to '{}'.", file);
			}			
		}
	}

	@Override
	public FactDB create(boolean preserveContext, String predicate, Term... terms) {
		assert predicate != null : "Invalid Argument.";
		assert terms != null : "Invalid Argument";

		// Starts without atoms and copies in only those matching the predicate and term mask, keeping
		// the given predicate.
		FactDB result = this.create(preserveContext, false);

		//for each matching atom
		for(Iterator<Atom> iter = this.iteratorForMask(predicate, terms); iter.hasNext();) {
			// Matching atoms are added again under the given predicate with their existing
			// sub-terms. For example, mask (2, null) over e(1,2), e(2,1), e(2,2) gives e(2,1) and
			// e(2,2).
			result.add(predicate, iter.next().getSubTerms());
		}
		
		return result;
	}
	
	@Override
	public FactDB create(boolean preserveContext, boolean preserveAtoms) {
		return new FactDBImplementation(this, preserveContext, preserveAtoms);
	}
	
	@Override
	protected boolean equatableTo(Object other) {
		// True only for this class or its subclasses, so this database never equals an object of
		// another class.
		return (other instanceof FactDBImplementation);
	}
	
	@Override
	public boolean equals(Object other) {
		if(!( other instanceof FactDBImplementation))
			return false;
		
		FactDBImplementation o = (FactDBImplementation)other;
		
		//for symmetry: both models must be equatable 
		if(!o.equatableTo(this))
			return false;
		
		// Once both sides agree they are comparable, the base class compares the contents.
		return super.equalsCore(o);
	}

}
