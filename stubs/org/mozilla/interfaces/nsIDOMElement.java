/*
 * Stand-in for JavaXPCOM's nsIDOMElement (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMElement extends nsIDOMNode {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMELEMENT_IID = "{nsIDOMElement}";

    String getAttribute(String name);
    void setAttribute(String name, String value);
    void removeAttribute(String name);
    nsIDOMClientRect getBoundingClientRect();
}
