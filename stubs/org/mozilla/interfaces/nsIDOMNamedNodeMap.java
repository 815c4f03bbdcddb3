/*
 * Stand-in for JavaXPCOM's nsIDOMNamedNodeMap (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMNamedNodeMap extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMNAMEDNODEMAP_IID = "{nsIDOMNamedNodeMap}";

    long getLength();
    nsIDOMNode item(long index);
    nsIDOMNode getNamedItem(String name);
}
