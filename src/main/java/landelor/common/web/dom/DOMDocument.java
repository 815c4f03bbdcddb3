/*
 * The root of a page's DOM. Elements can be looked up by id, name, tag name, page position or CSS
 * selector, and new elements created. selectElementBy takes a CRITERIA value and a string.
 */
package landelor.common.web.dom;

public interface DOMDocument extends DOMNode, DOMNodeSelector {

    public enum CRITERIA {
        id, css, xpath, name, xy, tagname;
    }

    public DOMElement selectElementBy(CRITERIA criteria, String value);

    public DOMElement getDocumentElement();

    public DOMNodeList getElementsByName(String name);

    public DOMElement getElementById(String elementId);

    public DOMNodeList getElementsByTagName(String htmlTag);

    public DOMElement elementByPosition(int x, int y);

    public DOMWindow getEnclosingWindow();
    
    public DOMElement createElement(String tagName);
}
