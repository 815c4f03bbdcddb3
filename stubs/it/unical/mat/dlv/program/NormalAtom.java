/*
 * Stand-in for the DLV Java wrapper's atom: a predicate with its arguments, printed as
 * pred(a,b), and equal to another atom with the same predicate and arguments.
 */
package it.unical.mat.dlv.program;

import java.util.ArrayList;
import java.util.List;

public class NormalAtom extends Atom {

    private final String predicate;

    private final List<Term> attributes = new ArrayList<Term>();

    public NormalAtom(String predicate) {
        this.predicate = predicate;
    }

    public void addAttribute(Term term) {
        attributes.add(term);
    }

    public List<Term> attributes() {
        return attributes;
    }

    public String getName() {
        return predicate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(predicate);
        if (!attributes.isEmpty()) {
            sb.append('(');
            for (int i = 0; i < attributes.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(attributes.get(i));
            }
            sb.append(')');
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NormalAtom && predicate.equals(((NormalAtom) other).predicate)
                && attributes.equals(((NormalAtom) other).attributes);
    }

    @Override
    public int hashCode() {
        return 31 * predicate.hashCode() + attributes.hashCode();
    }
}
