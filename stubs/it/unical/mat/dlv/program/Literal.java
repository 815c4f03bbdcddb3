/*
 * Stand-in for the DLV Java wrapper's literal (it.unical.mat.dlv.program), which no registry
 * serves: an atom of a model, strongly negated when its predicate name starts with '-'.
 */
package it.unical.mat.dlv.program;

public class Literal extends NormalAtom {

    public Literal(String predicate) {
        super(predicate);
    }

    public Object getAttributeAt(int index) {
        return attributes().get(index);
    }

    public boolean isPositive() {
        return !getName().startsWith("-");
    }
}
