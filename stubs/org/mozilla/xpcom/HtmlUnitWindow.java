/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's DOM window,
 * answered by the HtmlUnit window it holds and that window's script object.
 */
package org.mozilla.xpcom;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.htmlunit.Page;
import org.htmlunit.SgmlPage;
import org.htmlunit.TopLevelWindow;
import org.htmlunit.WebWindow;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.Element;
import org.htmlunit.javascript.host.Window;
import org.htmlunit.javascript.host.event.EventTarget;
import org.htmlunit.javascript.host.event.KeyboardEvent;
import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMCSSStyleDeclaration;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsIDOMWindowUtils;

final class HtmlUnitWindow extends HtmlUnitEventTarget implements nsIDOMWindow2, nsIDOMAbstractView, nsIDOMWindowUtils {

    final WebWindow window;

    HtmlUnitWindow(WebWindow window) {
        this.window = window;
    }

    private Window host() {
        return window.getScriptableObject();
    }

    /** Null while the window holds no HTML or XML page. */
    @Override
    public nsIDOMDocument getDocument() {
        return window.getEnclosedPage() instanceof SgmlPage ? (nsIDOMDocument) HtmlUnitNode.of(window.getEnclosedPage()) : null;
    }

    @Override
    public String getName() {
        return window.getName();
    }

    @Override
    public void setName(String name) {
        window.setName(name);
    }

    /** HtmlUnit keeps a window's scroll offsets on its page's body. */
    @Override
    public int getScrollX() {
        return body() == null ? 0 : body().getScrollLeft();
    }

    @Override
    public int getScrollY() {
        return body() == null ? 0 : body().getScrollTop();
    }

    private Element body() {
        Page page = window.getEnclosedPage();
        HtmlElement body = page instanceof HtmlPage ? ((HtmlPage) page).getBody() : null;
        return body == null ? null : body.getScriptableObject();
    }

    /** As in Mozilla, a frame stays: only a top-level window closes. */
    @Override
    public void close() {
        if (window instanceof TopLevelWindow) {
            ((TopLevelWindow) window).close();
        }
    }

    /** The values HtmlUnit computes from the style sheets, as the page's scripts read them. */
    @Override
    public nsIDOMCSSStyleDeclaration getComputedStyle(nsIDOMElement element, String pseudoElement) {
        return HtmlUnitElement.style(host().getComputedStyle(HtmlUnitNode.dom(element).getScriptableObject(), pseudoElement));
    }

    @Override
    public nsIDOMEventTarget getWindowRoot() {
        // Mozilla gives a separate window root that also receives events from nested frames; this
        // stub gives the window itself, so frame events do not reach it.
        return this;
    }

    /**
     * A keypress types the key into the focused element (or the body) as a user would: keydown,
     * keypress, input and keyup, Enter as a new line; other types only fire that event.
     */
    @Override
    public void sendKeyEvent(String type, int keyCode, int charCode) {
        HtmlPage page = (HtmlPage) window.getEnclosedPage();
        DomElement focused = page.getFocusedElement();
        HtmlElement to = focused instanceof HtmlElement ? (HtmlElement) focused : page.getBody();
        if (!"keypress".equals(type)) {
            to.fireEvent(charCode != 0 ? new KeyboardEvent(to, type, (char) charCode, false, false, false)
                    : new KeyboardEvent(to, type, keyCode, false, false, false));
        } else if (charCode == 0 && keyCode != nsIDOMKeyEvent.DOM_VK_RETURN) {
            to.type(keyCode);
        } else {
            try {
                to.type(charCode == 0 ? '\n' : (char) charCode);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override
    EventTarget target() {
        return host();
    }

    @Override
    SgmlPage page() {
        return (SgmlPage) window.getEnclosedPage();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HtmlUnitWindow && ((HtmlUnitWindow) o).window == window;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(window);
    }
}
