package landelor.common.utils;

/**
 * Unchecked LandelorRuntimeException subtype that optionally carries a message and has a fixed
 * serialVersionUID.
 */
public class IncompatibleSystemException extends LandelorRuntimeException {
    private static final long serialVersionUID = 1L;

    public IncompatibleSystemException() {
    }

    public IncompatibleSystemException(String message) {
        super(message);
    }
}
