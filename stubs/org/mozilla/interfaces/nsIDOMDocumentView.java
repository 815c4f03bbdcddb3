/*
 * Stand-in for JavaXPCOM's nsIDOMDocumentView (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMDocumentView extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMDOCUMENTVIEW_IID = "{nsIDOMDocumentView}";

    nsIDOMAbstractView getDefaultView();
}
