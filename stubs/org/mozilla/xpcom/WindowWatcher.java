/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's window watcher,
 * over the windows of every live browser's HtmlUnit WebClient. It tells its observers of each window
 * opened (domwindowopened) or closed (domwindowclosed).
 */
package org.mozilla.xpcom;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.htmlunit.TopLevelWindow;
import org.htmlunit.WebClient;
import org.htmlunit.WebWindow;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.util.UrlUtils;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWindowWatcher;

/**
 * Opens and lists the windows of the WebClients added to it, and tells registered observers when
 * top-level windows open or close.
 */
final class WindowWatcher extends XPCOMObject implements nsIWindowWatcher, WebWindowListener {

    private final List<nsIObserver> observers = new CopyOnWriteArrayList<>();
    private final List<WebClient> clients = new CopyOnWriteArrayList<>();

    void add(WebClient client) {
        clients.add(client);
        client.addWebWindowListener(this);
    }

    void remove(WebClient client) {
        clients.remove(client);
    }

    @Override
    public void registerNotification(nsIObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterNotification(nsIObserver observer) {
        observers.remove(observer);
    }

    /** Opens the window beside its parent, or in the first browser when it has none. */
    @Override
    public nsIDOMWindow openWindow(nsIDOMWindow parent, String url, String name, String features, nsISupports arguments) {
        WebWindow opener = parent == null ? null : ((HtmlUnitWindow) parent).window;
        WebClient client = opener == null ? clients.get(0) : opener.getWebClient();
        // Features and arguments are ignored here, whereas Mozilla applies the features to the new
        // window and hands it the arguments.
        return new HtmlUnitWindow(client.openWindow(url == null ? null : UrlUtils.toUrlSafe(url), name, opener));
    }

    @Override
    public nsISimpleEnumerator getWindowEnumerator() {
        Iterator<WebWindow> windows = clients.stream().flatMap(c -> c.getWebWindows().stream()).iterator();
        class Windows extends XPCOMObject implements nsISimpleEnumerator {
            @Override
            public boolean hasMoreElements() {
                return windows.hasNext();
            }

            @Override
            public nsISupports getNext() {
                return new HtmlUnitWindow(windows.next());
            }
        }
        return new Windows();
    }

    @Override
    public void webWindowOpened(WebWindowEvent event) {
        tell(event, "domwindowopened");
    }

    @Override
    public void webWindowClosed(WebWindowEvent event) {
        tell(event, "domwindowclosed");
    }

    @Override
    public void webWindowContentChanged(WebWindowEvent event) {
        // not a watcher topic
    }

    /** Of top-level windows only, as Mozilla's. */
    private void tell(WebWindowEvent event, String topic) {
        if (event.getWebWindow() instanceof TopLevelWindow) {
            for (nsIObserver observer : observers) {
                observer.observe(new HtmlUnitWindow(event.getWebWindow()), topic, null);
            }
        }
    }
}
