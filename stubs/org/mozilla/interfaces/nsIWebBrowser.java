/*
 * Stand-in for JavaXPCOM's nsIWebBrowser (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIWebBrowser extends nsISupports {

    String NS_IWEBBROWSER_IID = "{nsIWebBrowser}";

    nsIDOMWindow getContentDOMWindow();
}
