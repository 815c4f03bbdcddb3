/*
 * Stand-in for JavaXPCOM's nsIDOMNodeList (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMNodeList extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMNODELIST_IID = "{nsIDOMNodeList}";

    long getLength();
    nsIDOMNode item(long index);
}
