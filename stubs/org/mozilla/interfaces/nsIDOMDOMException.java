/*
 * Stand-in for JavaXPCOM's nsIDOMDOMException (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMDOMException extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMDOMEXCEPTION_IID = "{nsIDOMDOMException}";

    int INVALID_STATE_ERR = 11;

    long getCode();
}
