/*
 * The options of a select element, by long index or by name.
 */
package landelor.common.web.dom;

public interface DOMHTMLOptionsCollection {

    public long getLength();

    public DOMHTMLOptionElement item(long index);

    public DOMHTMLOptionElement namedItem(String name);
}
