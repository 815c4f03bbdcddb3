/*
 * Stand-in for JavaXPCOM's nsISupports (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla). Each interface names its
 * IID in NS_I..._IID: XPCOM's own IID for nsIDOMHTMLDocument, nsIDOMXPathEvaluator and
 * nsIDOMXPathResult, the interface's name for the others.
 */
package org.mozilla.interfaces;

public interface nsISupports {

    /**
     * JavaXPCOM's IID constants hold UUID strings; most of these hold only the interface's name.
     */
    String NS_ISUPPORTS_IID = "{nsISupports}";

    nsISupports queryInterface(String iid);
}
