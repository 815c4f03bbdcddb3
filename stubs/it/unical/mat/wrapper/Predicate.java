/*
 * Stand-in for the DLV Java wrapper's predicate of a model: its literals, read through a cursor
 * or an enumeration.
 */
package it.unical.mat.wrapper;

import it.unical.mat.dlv.program.Literal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Predicate {

    final List<Literal> literals = new ArrayList<Literal>();

    private int cursor;

    public Enumeration<Literal> getLiterals() {
        return Collections.enumeration(literals);
    }

    /** Moves the cursor so that nextLiteral() returns the literal at this 0-based index. */
    public void absolute(int index) {
        cursor = index;
    }

    public boolean hasMoreLiterals() {
        return cursor < literals.size();
    }

    public Literal nextLiteral() {
        return literals.get(cursor++);
    }

    /** The literals as facts, one a line. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Literal literal : literals) {
            sb.append(literal).append(".\n");
        }
        return sb.toString();
    }
}
