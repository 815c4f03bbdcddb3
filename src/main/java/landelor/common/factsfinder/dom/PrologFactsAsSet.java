package landelor.common.factsfinder.dom;

import com.google.common.collect.Maps;

import it.unical.mat.dlv.program.NormalAtom;
import it.unical.mat.dlv.program.SimpleTerm;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes output facts in a set of <code>NormalAtom</code>s.
 * Different from {@link PrologFactSerializer}, a map
 * from relation names to sets of atoms is kept and can be accessed
 * via {@link #getResultsFacts()}. Note that only the values of the
 * parameters are stored in the facts. Furthermore, the methods
 * {@link #getTraversedNodeIds()} and {@link #annotateNode(Object, String)}
 * are not providing any output at all.
 */
public class PrologFactsAsSet implements FactSerializer  {

	Configuration config = null;
	/**
	 * One set per relation name, so a fact with the same relation and equal values is stored only
	 * once.
	 */
	Map<String, Set<NormalAtom>> facts = Maps.newHashMap();
	/**
	 * The logger is registered under PrologFactSerializer's class, not this one.
	 */
	static final Logger logger = LoggerFactory.getLogger(PrologFactSerializer.class);

	public PrologFactsAsSet(Configuration config) {
		this.config = config;
	}

	@Override
	public void outputFact(String relationName, List<FactParameter> params) {
		NormalAtom atom = this.toFact(relationName, params);
		this.collectResult(relationName, atom);
	}
	
	private void collectResult(String relationName, NormalAtom atom) {		
		// create table for the relation of the fact
		Set<NormalAtom> set = facts.get(relationName);
		if (set == null)
			facts.put (relationName, set = new HashSet<NormalAtom>());

		// add atom to the table
		set.add(atom);					
	}
	
	/**
	 * Returns the facts found so far.
	 * 
	 * @return the facts found so far, separated into a map where
	 *         each map-key is a relation name
	 */
	public Map<String, Set<NormalAtom>> getResultsFacts() {
		// Returns the live map, not a copy, so callers see later facts and their changes affect
		// this object.
		return facts;
	}

	
    @Override
    public Map<Object, String> getTraversedNodeIds() {
	return Collections.emptyMap();
    }

    @Override
    public void annotateNode(Object node, String id) {}

	private NormalAtom toFact(String relationName, List<FactParameter> params) {
		NormalAtom atom = new NormalAtom(relationName);
		
		for (FactParameter param : params) {
			// Only parameter values become terms; roles are dropped, so facts that differ only in
			// roles collapse into one.
			atom.addAttribute(new SimpleTerm(param.value));			
		}
		
		return atom;
	}
}
