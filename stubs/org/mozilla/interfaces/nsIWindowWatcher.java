/*
 * Stand-in for JavaXPCOM's nsIWindowWatcher (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIWindowWatcher extends nsISupports {

    String NS_IWINDOWWATCHER_IID = "{nsIWindowWatcher}";

    void registerNotification(nsIObserver observer);
    void unregisterNotification(nsIObserver observer);
    nsIDOMWindow openWindow(nsIDOMWindow parent, String url, String name, String features,
            nsISupports arguments);
    nsISimpleEnumerator getWindowEnumerator();
}
