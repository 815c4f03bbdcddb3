package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMHTMLForm;
import landelor.common.web.dom.DOMHTMLOptionElement;
import landelor.common.web.dom.DOMHTMLSelect;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.HTMLUtil;

import java.util.Locale;

import org.htmlunit.Page;
import org.htmlunit.WebWindow;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.javascript.host.DOMRect;
import org.htmlunit.javascript.host.Element;
import org.htmlunit.javascript.host.Window;
import org.htmlunit.javascript.host.event.KeyboardEvent;
import org.htmlunit.javascript.host.event.MouseEvent;

/**
 * An element of an HtmlUnit page, and its own HTML views.
 */
class HtmlUnitElement extends HtmlUnitNode implements DOMElement, HTMLUtil {

    /** The buttons that submit a form */
    private static final String SUBMITS =
            "input[type=submit], input[type=image], button[type=submit], button:not([type])";

    final DomElement el;

    HtmlUnitElement(HTMLUnitBrowser browser, DomElement element) {
        super(browser, element);
        this.el = element;
    }

    /**
     * Every action goes to the browser with the window of the element's page, which gives the
     * window the action results in.
     */
    private DOMWindow act(HTMLUnitBrowser.Action action) {
        return browser.act(el.getPage().getEnclosingWindow(), action);
    }

    /** Reads the computed values, by names in any case; setProperty writes the element's own style attribute */
    @Override
    public DOMCSSStyleDeclaration getComputedStyle() {
        return new DOMCSSStyleDeclaration() {
            @Override
            public String getPropertyValue(String id) {
                // The style is computed anew on each read, so it reflects edits made since the
                // declaration was taken.
                Window window = el.getPage().getEnclosingWindow().getScriptableObject();
                // Locale.ROOT keeps the lowercasing of names such as "Background-Color" the same
                // in every default locale.
                return window.getComputedStyle(el.getScriptableObject(), null).getPropertyValue(id.toLowerCase(Locale.ROOT));
            }

            @Override
            public void setProperty(String id, String value) {
                // The empty priority writes the value without "!important".
                el.replaceStyleAttribute(id.toLowerCase(Locale.ROOT), value, "");
            }
        };
    }

    /** HtmlUnit lays nothing out: the box is the one its script engine estimates */
    @Override
    public DOMBoundingClientRect getBoundingClientRect() {
        return rect(el);
    }

    static Rect rect(DomElement element) {
        DOMRect rect = ((Element) element.getScriptableObject()).getBoundingClientRect();
        return new Rect((float) rect.getLeft(), (float) rect.getTop(), (float) rect.getWidth(),
                (float) rect.getHeight());
    }

    @Override
    public void setAttribute(String attrName, String value) {
        el.setAttribute(attrName, value);
    }

    @Override
    public void removeAttribute(String attrName) {
        el.removeAttribute(attrName);
    }

    /** Null when the element has no such attribute */
    @Override
    public String getAttribute(String attrName) {
        // Checked first, so that a missing attribute gives null.
        return el.hasAttribute(attrName) ? el.getAttribute(attrName) : null;
    }

    /**
     * HtmlUnit clicks synchronously; unless async, this also waits for the timers the click set
     * to start within SCRIPT_WAIT. True when the click loaded a page or opened a window.
     */
    @Override
    public boolean click(boolean async) {
        WebWindow window = el.getPage().getEnclosingWindow();
        // Taken before the click: a new page in the same window shows as a different enclosed page
        // afterwards.
        Page before = window.getEnclosedPage();
        boolean opened = click().isJustOpened();
        if (!async) {
            browser.client.waitForBackgroundJavaScriptStartingBefore(HTMLUnitBrowser.SCRIPT_WAIT);
        }
        // Either a new window was opened, or this window now holds a different page, compared by
        // identity.
        return opened || window.getEnclosedPage() != before;
    }

    @Override
    public DOMWindow click() {
        return act(el::click);
    }

    @Override
    public DOMWindow fireMouseEvent(String typeName) {
        // A left button press with no modifier keys.
        return act(() -> el.fireEvent(new MouseEvent(el, typeName, false, false, false,
                MouseEvent.BUTTON_LEFT, 1)));
    }

    @Override
    public DOMWindow fireFocusEvent(String typeName) {
        return act(() -> el.fireEvent(typeName));
    }

    @Override
    public DOMWindow fireKeyboardEvent(String typeName, char keyChar) {
        return act(() -> el.fireEvent(new KeyboardEvent(el, typeName, keyChar, false, false, false)));
    }

    @Override
    public DOMWindow type(String text) {
        // type() exists only on HTML elements; other elements fail on this cast.
        return act(() -> ((HtmlElement) el).type(text));
    }

    /** Enter in a form's field submits the form */
    @Override
    public DOMWindow typeAndEnter(String text) {
        // The newline is the Enter key, which in a form's field submits the form.
        return act(() -> ((HtmlElement) el).type(text + '\n'));
    }

    @Override
    public String getInnerHTML() {
        return ((Element) el.getScriptableObject()).getInnerHTML();
    }

    @Override
    public HTMLUtil htmlUtil() {
        return this;
    }

    @Override
    public DOMWindow mouseover() {
        return act(el::mouseOver);
    }

    @Override
    public DOMWindow focus() {
        return act(el::focus);
    }

    /** Clicks the element shown at that point of the page, if any */
    @Override
    public DOMWindow sendClick(float x, float y) {
        // The target is found when sendClick is called; with none, nothing is clicked but the
        // action still goes through the browser.
        DomElement target = HtmlUnitDocument.elementAt((HtmlPage) el.getPage(), x, y);
        return act(() -> {
            if (target != null) {
                target.click();
            }
        });
    }

    @Override
    public DOMHTMLSelect asHTMLSelect() {
        return el instanceof HtmlSelect select ? new HtmlUnitSelect(this, select) : null;
    }

    @Override
    public DOMHTMLOptionElement asHTMLOptionElement() {
        return this instanceof HtmlUnitOption option ? option : null;
    }

    /**
     * Submits by a click on the form's first submit button, else as the script's submit(), whose
     * page HtmlUnit only queues: it is loaded before this returns
     */
    @Override
    public DOMHTMLForm asHTMLForm() {
        return el instanceof HtmlForm form ? () -> act(() -> {
            // querySelector gives the first submit button in document order.
            DomElement button = form.querySelector(SUBMITS);
            if (button != null) {
                button.click();
            } else {
                form.submit(null);
                // Without this the queued page of submit() would not be loaded by the time act
                // returns its window.
                browser.client.loadDownloadedResponses();
            }
        }) : null;
    }

    /** A box; right and bottom follow from the rest */
    record Rect(float left, float top, float width, float height) implements DOMBoundingClientRect {
        @Override
        public float getLeft() {
            return left;
        }

        @Override
        public float getTop() {
            return top;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getRight() {
            return left + width;
        }

        @Override
        public float getBottom() {
            return top + height;
        }

        boolean contains(float x, float y) {
            // The left and top edges lie inside, the right and bottom ones outside: a box 8 to 108
            // holds x = 8 but not x = 108, and a box of zero width or height holds no point.
            return x >= left && x < getRight() && y >= top && y < getBottom();
        }
    }
}
