/*
 * Stand-in for JavaXPCOM's nsIDOMWindow2 (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMWindow2 extends nsIDOMWindow {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMWINDOW2_IID = "{nsIDOMWindow2}";

    nsIDOMEventTarget getWindowRoot();
}
