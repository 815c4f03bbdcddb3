/*
 * Wraps a Mozilla DOM window and turns each DOMWindow call into the matching call on that window.
 * Documents are wrapped through the shared MozillaDOMFactory, and listeners are registered through
 * it too. The factory also supplies the browser the window belongs to.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEventListener;

import org.mozilla.interfaces.nsIDOMWindow;

/**
 * A window over a Mozilla window; two are equal when they wrap the same window.
 */
class MozillaWindow implements DOMWindow {

    private final nsIDOMWindow window;
    private final MozillaDOMFactory factory;
    /**
     * The flag is fixed at construction; MozillaSWTBrowser.act passes true for a window that an
     * action opened.
     */
    private final boolean justOpened;

    MozillaWindow(nsIDOMWindow window, MozillaDOMFactory factory, boolean justOpened) {
        this.window = window;
        this.factory = factory;
        this.justOpened = justOpened;
    }

    @Override
    public DOMDocument getDocument() {
        // The document is fetched and wrapped again on each call, so it reflects whichever page
        // the window shows now.
        return factory.wrapMozillaDocument(window.getDocument());
    }

    @Override
    public DOMDocument document() {
        return getDocument();
    }

    @Override
    public String getName() {
        return window.getName();
    }

    @Override
    public void setName(String newName) {
        window.setName(newName);
    }

    @Override
    public void close() {
        window.close();
    }

    @Override
    public WebBrowser getBrowser() {
        return factory.browser;
    }

    @Override
    public int getScrollX() {
        return window.getScrollX();
    }

    @Override
    public int getScrollY() {
        return window.getScrollY();
    }

    @Override
    public boolean isJustOpened() {
        return justOpened;
    }

    @Override
    public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
        // The same factory call both adds and removes listeners; true adds and false removes.
        factory.listen(window, true, type, listener, useCapture);
    }

    @Override
    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
        factory.listen(window, false, type, listener, useCapture);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both follow the wrapped window, so two wrappers of one window
        // compare equal and share a hash.
        return o instanceof MozillaWindow && ((MozillaWindow) o).window.equals(window);
    }

    @Override
    public int hashCode() {
        return window.hashCode();
    }
}
