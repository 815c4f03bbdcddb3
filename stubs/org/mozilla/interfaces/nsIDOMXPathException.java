/*
 * Stand-in for JavaXPCOM's nsIDOMXPathException (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMXPathException extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMXPATHEXCEPTION_IID = "{nsIDOMXPathException}";

    int INVALID_EXPRESSION_ERR = 51;
    int TYPE_ERR = 52;

    int getCode();
}
