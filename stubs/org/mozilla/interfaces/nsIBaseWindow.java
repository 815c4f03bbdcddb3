/*
 * Stand-in for JavaXPCOM's nsIBaseWindow (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIBaseWindow extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IBASEWINDOW_IID = "{nsIBaseWindow}";

    void destroy();
}
