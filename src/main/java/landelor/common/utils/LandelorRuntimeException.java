package landelor.common.utils;

/**
 * Unchecked exception that optionally carries a message; FailingBrowserFactGeneration,
 * FailingInvocationException and IncompatibleSystemException extend it.
 */
public class LandelorRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LandelorRuntimeException() {
    }

    public LandelorRuntimeException(String message) {
        super(message);
    }
}
