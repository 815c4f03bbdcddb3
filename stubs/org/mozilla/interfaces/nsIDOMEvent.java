/*
 * Stand-in for JavaXPCOM's nsIDOMEvent (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMEvent extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMEVENT_IID = "{nsIDOMEvent}";

    String getType();
    nsIDOMEventTarget getTarget();
    void initEvent(String type, boolean canBubble, boolean cancelable);
}
