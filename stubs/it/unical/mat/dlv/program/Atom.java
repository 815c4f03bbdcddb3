/*
 * Stand-in for the DLV Java wrapper's atom type: whatever prints as DLV atom text.
 */
package it.unical.mat.dlv.program;

public abstract class Atom {

    @Override
    public abstract String toString();
}
