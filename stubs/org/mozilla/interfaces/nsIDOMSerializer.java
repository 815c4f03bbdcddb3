/*
 * Stand-in for JavaXPCOM's nsIDOMSerializer (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMSerializer extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMSERIALIZER_IID = "{nsIDOMSerializer}";

    String serializeToString(nsIDOMNode root);
}
