package landelor.common.web.dom;

/**
 * The HTML views of an element; each is null when the element is not of that kind.
 */
public interface HTMLUtil {

    /**
     * Callers must test for null, as the select test does on the log element.
     */
    public DOMHTMLSelect asHTMLSelect();

    public DOMHTMLOptionElement asHTMLOptionElement();

    public DOMHTMLForm asHTMLForm();
}
