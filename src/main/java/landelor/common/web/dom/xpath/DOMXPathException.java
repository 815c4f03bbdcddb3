/*
 * Unchecked exception that carries a numeric code with its message; the class defines codes for
 * invalid expressions and type errors.
 */
package landelor.common.web.dom.xpath;

public class DOMXPathException extends RuntimeException {
    private static final long serialVersionUID = 4231689947445632992L;
    public int code;
    public static final int INVALID_EXPRESSION_ERR = 51;
    public static final int TYPE_ERR = 52;

    public DOMXPathException(int code, String message) {
        super(message);
        this.code = code;

    }
}
