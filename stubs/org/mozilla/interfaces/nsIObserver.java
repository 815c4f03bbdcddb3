/*
 * Stand-in for JavaXPCOM's nsIObserver (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIObserver extends nsISupports {

    String NS_IOBSERVER_IID = "{nsIObserver}";

    void observe(nsISupports subject, String topic, String data);
}
