/*
 * Stand-in for the DLV Java wrapper's error record: what the solver reported on a failed run.
 */
package it.unical.mat.wrapper;

public class DLVError {

    private final String text;

    DLVError(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
