/*
 * Stand-in for the DLV Java wrapper's constant term: a constant, number or quoted string, kept as
 * the text DLV reads.
 */
package it.unical.mat.dlv.program;

public class SimpleTerm extends Term {

    private final String text;

    public SimpleTerm(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleTerm && text.equals(((SimpleTerm) other).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
