/*
 * Stand-in for the DLV Java wrapper's program terms (it.unical.mat.dlv.program), which no
 * registry serves: a term is written as its text.
 */
package it.unical.mat.dlv.program;

public abstract class Term {

    @Override
    public abstract String toString();
}
