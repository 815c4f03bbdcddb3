/*
 * Stand-in for the DLV Java wrapper's model: an answer set, its literals grouped by predicate in
 * the order the solver printed them.
 */
package it.unical.mat.wrapper;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Model {

    final Map<String, Predicate> predicates = new LinkedHashMap<String, Predicate>();

    public Enumeration<Predicate> getPredicates() {
        return Collections.enumeration(predicates.values());
    }

    /** Null when the model has no literal of this predicate. */
    public Predicate getPredicate(String name) {
        return predicates.get(name);
    }

    public Set<String> getPredicateNames() {
        return predicates.keySet();
    }

    /** The literals as facts, one a line. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Predicate predicate : predicates.values()) {
            sb.append(predicate);
        }
        return sb.toString();
    }
}
