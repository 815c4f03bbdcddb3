/*
 * Stand-in for JavaXPCOM's nsIDOMWindow (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMWindow extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMWINDOW_IID = "{nsIDOMWindow}";

    nsIDOMDocument getDocument();
    String getName();
    void setName(String name);
    int getScrollX();
    int getScrollY();
    void close();
    nsIDOMCSSStyleDeclaration getComputedStyle(nsIDOMElement element, String pseudoElement);
}
