/*
 * Stand-in for JavaXPCOM's nsISimpleEnumerator (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsISimpleEnumerator extends nsISupports {

    String NS_ISIMPLEENUMERATOR_IID = "{nsISimpleEnumerator}";

    boolean hasMoreElements();
    nsISupports getNext();
}
