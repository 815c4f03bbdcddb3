package landelor.common.web.dom.xpath;

/**
 * Unchecked, like DOMXPathException; code is the DOM exception code.
 */
public class DOMDOMException extends RuntimeException {
    private static final long serialVersionUID = -2960129372514651640L;
    /**
     * Holds the DOM exception code as given; the constructor does not check it.
     */
    public int code;

    public DOMDOMException(int code, String message) {
        super(message);
        this.code = code;
    }
}
