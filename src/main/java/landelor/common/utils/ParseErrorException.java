package landelor.common.utils;

/**
 * Checked exception that StreamTokenizer.nextToken throws for malformed numbers and malformed
 * strings.
 */
public class ParseErrorException extends LandelorException {

    private static final long serialVersionUID = 1L;

    public ParseErrorException() {
    }

    public ParseErrorException(String message) {
        super(message);
    }

}
