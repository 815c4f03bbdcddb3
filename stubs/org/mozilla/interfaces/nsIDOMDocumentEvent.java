/*
 * Stand-in for JavaXPCOM's nsIDOMDocumentEvent (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMDocumentEvent extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMDOCUMENTEVENT_IID = "{nsIDOMDocumentEvent}";

    /** eventType: MouseEvents, KeyEvents or Events */
    nsIDOMEvent createEvent(String eventType);
}
