package landelor.common.utils;

/**
 * Unchecked LandelorRuntimeException subtype that optionally carries a message.
 */
public class FailingInvocationException extends LandelorRuntimeException {

    public FailingInvocationException() {
    }

    public FailingInvocationException(String message) {
        super(message);
    }
}
