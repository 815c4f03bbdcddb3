package landelor.common.utils;

/**
 * Checked exception that optionally carries a message; ParseErrorException extends it.
 */
public class LandelorException extends Exception {

    private static final long serialVersionUID = 1L;

    public LandelorException() {
    }

    public LandelorException(String message) {
        super(message);
    }

}
