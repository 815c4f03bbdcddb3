/*
 * Wraps one Mozilla element, reading attributes, style, geometry and visibility straight from the
 * engine and performing user-like actions on it. Each action becomes a Runnable handed, with the
 * element's window, to the browser's act, and the window act returns is what the action methods
 * give back. The element reaches its document's default view for computed style, event creation
 * and key sending, and queries its own HTML interface for click, focus and inner HTML. Select,
 * option and form views are offered only when the element answers the matching interface or class.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMHTMLForm;
import landelor.common.web.dom.DOMHTMLOptionElement;
import landelor.common.web.dom.DOMHTMLSelect;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.HTMLUtil;

import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMCSSStyleDeclaration;
import org.mozilla.interfaces.nsIDOMClientRect;
import org.mozilla.interfaces.nsIDOMDocumentEvent;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIDOMHTMLFormElement;
import org.mozilla.interfaces.nsIDOMHTMLSelectElement;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNodeSelector;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindowUtils;

/**
 * An element over a Mozilla element, its own {@link HTMLUtil}. Actions return the window they
 * opened, else the browser's window.
 */
class MozillaElement extends AbstractNodeWrapper<nsIDOMElement> implements DOMElement, HTMLUtil {

    MozillaElement(nsIDOMElement element, MozillaDOMFactory factory) {
        super(element, factory);
    }

    /** The buttons that submit a form. */
    private static final String SUBMITS =
            "input[type=submit], input[type=image], button[type=submit], button:not([type])";

    /**
     * Package-visible so sendClick can click another element through its HTML view.
     */
    nsIDOMHTMLElement html() {
        return qi(getWrappedNode(), nsIDOMHTMLElement.class);
    }

    private nsIDOMAbstractView view() {
        // The default view of the owner document, the window the element is shown in.
        return qi(getWrappedNode().getOwnerDocument(), nsIDOMDocumentView.class).getDefaultView();
    }

    /** The keyboard of the element's window. */
    private nsIDOMWindowUtils keys() {
        return qi(view(), nsIDOMWindowUtils.class);
    }

    /** Computed values are read; values set go to the element's own style. */
    @Override
    public DOMCSSStyleDeclaration getComputedStyle() {
        // The computed declaration is fetched once per call and every read goes to it, while
        // writes go to the inline style with no priority.
        final nsIDOMCSSStyleDeclaration computed = qi(view(), nsIDOMWindow.class).getComputedStyle(getWrappedNode(), null);
        return new DOMCSSStyleDeclaration() {
            @Override
            public String getPropertyValue(String id) {
                return computed.getPropertyValue(id);
            }

            @Override
            public void setProperty(String id, String value) {
                html().getStyle().setProperty(id, value, "");
            }
        };
    }

    @Override
    public DOMBoundingClientRect getBoundingClientRect() {
        // The rectangle is fetched once, here, and each getter reads that same object.
        final nsIDOMClientRect rect = getWrappedNode().getBoundingClientRect();
        return new DOMBoundingClientRect() {
            @Override
            public float getLeft() {
                return rect.getLeft();
            }

            @Override
            public float getTop() {
                return rect.getTop();
            }

            @Override
            public float getHeight() {
                return rect.getHeight();
            }

            @Override
            public float getWidth() {
                return rect.getWidth();
            }

            @Override
            public float getRight() {
                return rect.getRight();
            }

            @Override
            public float getBottom() {
                return rect.getBottom();
            }
        };
    }

    /**
     * Shown: neither it nor an ancestor has display none, it is not hidden, and it is no hidden
     * input (which Mozilla never shows).
     */
    @Override
    public boolean isVisible() {
        String visibility = getComputedStyle().getPropertyValue("visibility");
        // Both hidden and collapse visibility count as not shown; the input test needs the
        // upper-case node name and any case of hidden.
        return displayed() && !"hidden".equals(visibility) && !"collapse".equals(visibility)
                && !("INPUT".equals(getNodeName()) && "hidden".equalsIgnoreCase(getAttribute("type")));
    }

    private boolean displayed() {
        // Walks up through element parents, each reading its own computed display, and stops at
        // the first non-element parent such as the document; a div with display none thus hides
        // every descendant.
        DOMNode parent = getParentNode();
        return !"none".equals(getComputedStyle().getPropertyValue("display"))
                && (!(parent instanceof MozillaElement) || ((MozillaElement) parent).displayed());
    }

    @Override
    public void setAttribute(String attrName, String value) {
        getWrappedNode().setAttribute(attrName, value);
    }

    @Override
    public void removeAttribute(String attrName) {
        getWrappedNode().removeAttribute(attrName);
    }

    @Override
    public String getAttribute(String attrName) {
        return getWrappedNode().getAttribute(attrName);
    }

    /**
     * Clicks as {@link #click()}, async or not: the engine's click returns once done. True when
     * the click loaded a page or opened a window.
     */
    @Override
    public boolean click(boolean async) {
        // Taken before clicking so that a navigation shows as a different document afterwards.
        DOMDocument before = getOwnerDocument();
        DOMWindow window = click();
        // A link that loads a new page in the same window gives true through the changed document;
        // a button whose click changes nothing gives false.
        return window.isJustOpened() || !before.equals(window.getDocument());
    }

    /** A user's click: mouse down, mouse up and click, and what clicking the element does. */
    @Override
    public DOMWindow click() {
        return act(() -> html().click());
    }

    /** Runs a user's action: gives the window it opened, else the element's window. */
    private DOMWindow act(Runnable action) {
        return factory.browser.act(qi(view(), nsIDOMWindow.class), action);
    }

    @Override
    public DOMWindow fireMouseEvent(String typeName) {
        nsIDOMMouseEvent event = qi(newEvent("MouseEvents"), nsIDOMMouseEvent.class);
        // Bubbles and can be cancelled, detail 1, every coordinate 0, no modifier keys, button 0
        // and no related target.
        event.initMouseEvent(typeName, true, true, view(), 1, 0, 0, 0, 0, false, false, false, false, 0, null);
        return act(() -> dispatch(event));
    }

    @Override
    public DOMWindow fireFocusEvent(String typeName) {
        nsIDOMEvent event = newEvent("Events");
        // A plain event that neither bubbles nor can be cancelled.
        event.initEvent(typeName, false, false);
        return act(() -> dispatch(event));
    }

    @Override
    public DOMWindow fireKeyboardEvent(String typeName, char keyChar) {
        nsIDOMKeyEvent event = qi(newEvent("KeyEvents"), nsIDOMKeyEvent.class);
        // Bubbles and can be cancelled, no modifier keys, key code 0 and the character as char
        // code.
        event.initKeyEvent(typeName, true, true, view(), false, false, false, false, 0, keyChar);
        return act(() -> dispatch(event));
    }

    /** Types as a user: focuses the element, then each key goes to it. */
    @Override
    public DOMWindow type(String text) {
        return act(() -> {
            // Focus comes first so the keypresses sent through the window utilities land here;
            // each character is one keypress with no keydown or keyup, and empty text only
            // focuses.
            html().focus();
            for (char c : text.toCharArray()) {
                keys().sendKeyEvent("keypress", 0, c);
            }
        });
    }

    @Override
    public DOMWindow typeAndEnter(String text) {
        type(text);
        // Typing and Enter run as two separate actions; the window returned comes from Enter, sent
        // as key code DOM_VK_RETURN with char code 0.
        return act(() -> keys().sendKeyEvent("keypress", nsIDOMKeyEvent.DOM_VK_RETURN, 0));
    }

    @Override
    public String getInnerHTML() {
        return html().getInnerHTML();
    }

    @Override
    public HTMLUtil htmlUtil() {
        return this;
    }

    @Override
    public DOMWindow mouseover() {
        return fireMouseEvent("mouseover");
    }

    @Override
    public DOMWindow focus() {
        return act(() -> html().focus());
    }

    /** Clicks the element shown at that point of the page, if any. */
    @Override
    public DOMWindow sendClick(float x, float y) {
        // Coordinates are truncated, 10.9 to 10, and the target is found before the action runs;
        // the cast holds since the factory wraps elements as MozillaElement or its option
        // subclass.
        final MozillaElement target = (MozillaElement) getOwnerDocument().elementByPosition((int) x, (int) y);
        return act(() -> {
            // With no element at that point the action does nothing, yet a window is still
            // returned.
            if (target != null) {
                target.html().click();
            }
        });
    }

    private nsIDOMEvent newEvent(String kind) {
        return qi(getWrappedNode().getOwnerDocument(), nsIDOMDocumentEvent.class).createEvent(kind);
    }

    private boolean dispatch(nsIDOMEvent event) {
        return qi(getWrappedNode(), nsIDOMEventTarget.class).dispatchEvent(event);
    }

    @Override
    public DOMHTMLSelect asHTMLSelect() {
        nsIDOMHTMLSelectElement select = qi(getWrappedNode(), nsIDOMHTMLSelectElement.class);
        return select == null ? null : new MozillaHTMLSelect(select, factory);
    }

    @Override
    public DOMHTMLOptionElement asHTMLOptionElement() {
        // Only wrappers implementing the option interface, as the option subclass does, qualify.
        return this instanceof DOMHTMLOptionElement ? (DOMHTMLOptionElement) this : null;
    }

    /** Submits by a click on the form's first submit button, else as a script's submit(). */
    @Override
    public DOMHTMLForm asHTMLForm() {
        final nsIDOMHTMLFormElement form = qi(getWrappedNode(), nsIDOMHTMLFormElement.class);
        // The form view is a single-method lambda; the submit button is looked up at each
        // submission and the first in document order is clicked, with form.submit() used when none
        // matches.
        return form == null ? null : () -> act(() -> {
            nsIDOMElement button = qi(form, nsIDOMNodeSelector.class).querySelector(SUBMITS);
            if (button != null) {
                qi(button, nsIDOMHTMLElement.class).click();
            } else {
                form.submit();
            }
        });
    }
}
