/*
 * Wraps an HtmlUnit WebWindow together with the browser and a flag set when the window is wrapped.
 * Document, name and close act on the window directly, scroll offsets are read from the body's
 * script object, and listeners go onto the window's script object through HtmlUnitNode.Listener.
 * Equality goes by window identity alone.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEventListener;

import org.htmlunit.TopLevelWindow;
import org.htmlunit.WebWindow;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.Element;

/**
 * A window (or frame) of the HtmlUnit browser; wrappers of the same window are equal.
 */
class HtmlUnitWindow implements DOMWindow {

    private final HTMLUnitBrowser browser;
    private final WebWindow window;
    /**
     * Fixed at construction; nothing here changes it later.
     */
    private final boolean justOpened;

    HtmlUnitWindow(HTMLUnitBrowser browser, WebWindow window, boolean justOpened) {
        this.browser = browser;
        this.window = window;
        this.justOpened = justOpened;
    }

    /** Null when the window holds no HTML page */
    @Override
    public DOMDocument getDocument() {
        // A new document wrapper on each call; wrappers of one page are equal since equality goes
        // by node.
        return window.getEnclosedPage() instanceof HtmlPage page ? new HtmlUnitDocument(browser, page) : null;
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

    /** Frames stay: only a top-level window closes */
    @Override
    public void close() {
        if (window instanceof TopLevelWindow topLevel) {
            topLevel.close();
        }
    }

    @Override
    public WebBrowser getBrowser() {
        return browser;
    }

    /** HtmlUnit keeps a page's scroll offsets on its body */
    private Element body() {
        // Null when the window holds no HTML page or the page has no body.
        HtmlElement body = window.getEnclosedPage() instanceof HtmlPage page ? page.getBody() : null;
        return body == null ? null : body.getScriptableObject();
    }

    @Override
    public int getScrollX() {
        // body() is looked up again on each call; without a body the offset reads 0.
        return body() == null ? 0 : body().getScrollLeft();
    }

    @Override
    public int getScrollY() {
        return body() == null ? 0 : body().getScrollTop();
    }

    @Override
    public boolean isJustOpened() {
        return justOpened;
    }

    @Override
    public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
        // Removal below builds an equal Listener, so the same DOMEventListener and flags undo
        // this.
        HtmlUnitNode.Listener.listen(browser, window.getScriptableObject(), type, listener, useCapture, true);
    }

    @Override
    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
        HtmlUnitNode.Listener.listen(browser, window.getScriptableObject(), type, listener, useCapture, false);
    }

    @Override
    public boolean equals(Object other) {
        // The justOpened flag is ignored, so two wrappers of one window are equal even when their
        // flags differ; the hash below uses the window as well.
        return other instanceof HtmlUnitWindow && window == ((HtmlUnitWindow) other).window;
    }

    @Override
    public int hashCode() {
        return window.hashCode();
    }

    @Override
    public String toString() {
        return window.toString();
    }
}
