/*
 * Unchecked exception for DLV invocation failures, built from either a message or the wrapper's
 * list of errors rendered as text.
 */
package landelor.common.reasoning;

import landelor.common.utils.FailingInvocationException;

import it.unical.mat.wrapper.DLVError;

import java.util.List;

/**
 * Something went wrong during DLV Invocation
 * 
 */
public class FailingDLVInvocationException extends FailingInvocationException {

    public FailingDLVInvocationException() {
    }

    /**
     * @param message
     */
    public FailingDLVInvocationException(String message) {
        super(message);
    }

    /**
     * @param errors
     */
    public FailingDLVInvocationException(List<DLVError> errors) {
        // The message is the list's toString, for example '[e1, e2]' for two errors, each rendered
        // by DLVError's own toString.
        super(errors.toString());
    }

}
