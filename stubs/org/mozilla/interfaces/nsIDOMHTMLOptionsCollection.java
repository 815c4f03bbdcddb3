/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLOptionsCollection (XULRunner, served nowhere): the members
 * called here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLOptionsCollection extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMHTMLOPTIONSCOLLECTION_IID = "{nsIDOMHTMLOptionsCollection}";

    long getLength();
    nsIDOMNode item(long index);
    nsIDOMNode namedItem(String name);
}
