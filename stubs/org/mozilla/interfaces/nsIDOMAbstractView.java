/*
 * Stand-in for JavaXPCOM's nsIDOMAbstractView (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMAbstractView extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMABSTRACTVIEW_IID = "{nsIDOMAbstractView}";
}
