package landelor.common.model;

import landelor.common.utils.LandelorException;

/**
 * An exceptions that may be thrown by Database operations.
 */
public class DatabaseIOException extends LandelorException {
    /**
     * Fixed serial version for this exception class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a default {@link DatabaseIOException}.
     */
    public DatabaseIOException () {
        // Creates the exception without a message.
        super ();
    }

    /**
     * Creates an {@link DatabaseIOException} with a special message.
     *
     * @param message is the description of the error.
     */
    public DatabaseIOException (String message) {
        super (message);
    }
}
