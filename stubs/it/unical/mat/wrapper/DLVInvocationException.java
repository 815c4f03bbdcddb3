/*
 * Stand-in for the DLV Java wrapper's checked exception: a run that could not complete.
 */
package it.unical.mat.wrapper;

public class DLVInvocationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DLVInvocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
