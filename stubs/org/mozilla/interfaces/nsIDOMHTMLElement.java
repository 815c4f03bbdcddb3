/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLElement (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLElement extends nsIDOMElement {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMHTMLELEMENT_IID = "{nsIDOMHTMLElement}";

    String getInnerHTML();
    void click();
    void focus();
    /** The element's own (inline) style. */
    nsIDOMCSSStyleDeclaration getStyle();
}
