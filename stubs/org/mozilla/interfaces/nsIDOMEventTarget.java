/*
 * Stand-in for JavaXPCOM's nsIDOMEventTarget (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMEventTarget extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMEVENTTARGET_IID = "{nsIDOMEventTarget}";

    void addEventListener(String type, nsIDOMEventListener listener, boolean useCapture);
    void removeEventListener(String type, nsIDOMEventListener listener, boolean useCapture);
    boolean dispatchEvent(nsIDOMEvent event);
}
