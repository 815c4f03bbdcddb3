/*
 * Stand-in for JavaXPCOM's nsIDOMNodeSelector (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMNodeSelector extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMNODESELECTOR_IID = "{nsIDOMNodeSelector}";

    nsIDOMElement querySelector(String selectors);
    nsIDOMNodeList querySelectorAll(String selectors);
}
