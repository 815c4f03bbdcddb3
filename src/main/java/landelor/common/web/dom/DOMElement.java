/*
 * An element node with style, geometry and attribute access, plus simulated user input. Most input
 * methods return a DOMWindow. The two click variants differ: click(boolean) returns a boolean and
 * click() returns a DOMWindow.
 */
package landelor.common.web.dom;

public interface DOMElement extends DOMNode, DOMNodeSelector {

    public DOMCSSStyleDeclaration getComputedStyle();

    public DOMBoundingClientRect getBoundingClientRect();

    public void setAttribute(String attrName, String value);

    public void removeAttribute(String attrName);

    public String getAttribute(String attrName);

    public boolean click(boolean async);

    public DOMWindow click();

    public DOMWindow fireMouseEvent(String typeName);

    public DOMWindow fireFocusEvent(String typeName);

    /**
     * A keyboard event carries exactly one char; type and typeAndEnter take a whole string.
     */
    public DOMWindow fireKeyboardEvent(String typeName, char keyChar);

    public DOMWindow type(String text);

    public DOMWindow typeAndEnter(String text);

    public String getInnerHTML();

    public HTMLUtil htmlUtil();
    
    /**
     * simulates a real mouse over
     */
    public DOMWindow mouseover();
    
    /**
     * simulates a real focus
     */
    public DOMWindow focus();
    
    /**
     * simulates a click at the given position
     */
    public DOMWindow sendClick(float x, float y);
}
