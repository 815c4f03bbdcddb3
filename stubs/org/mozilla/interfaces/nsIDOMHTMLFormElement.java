/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLFormElement (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLFormElement extends nsIDOMHTMLElement {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMHTMLFORMELEMENT_IID = "{nsIDOMHTMLFormElement}";

    void submit();
}
