/*
 * Stand-in for JavaXPCOM's nsIDOMWindowUtils (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMWindowUtils extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMWINDOWUTILS_IID = "{nsIDOMWindowUtils}";

    /** A key event as the user's keyboard gives it, to the focused element; no modifier keys. */
    void sendKeyEvent(String type, int keyCode, int charCode);
}
