/*
 * Stand-in for JavaXPCOM's nsIDOMClientRect (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMClientRect extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMCLIENTRECT_IID = "{nsIDOMClientRect}";

    float getLeft();
    float getTop();
    float getRight();
    float getBottom();
    float getWidth();
    float getHeight();
}
