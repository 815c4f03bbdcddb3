/*
 * Stand-in for JavaXPCOM's nsIDOMXPathNSResolver (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMXPathNSResolver extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMXPATHNSRESOLVER_IID = "{nsIDOMXPathNSResolver}";

    String lookupNamespaceURI(String prefix);
}
