package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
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

    private nsIDOMHTMLElement html() {
        return qi(getWrappedNode(), nsIDOMHTMLElement.class);
    }

    private nsIDOMAbstractView view() {
        return qi(getWrappedNode().getOwnerDocument(), nsIDOMDocumentView.class).getDefaultView();
    }

    /** The keyboard of the element's window. */
    private nsIDOMWindowUtils keys() {
        return qi(view(), nsIDOMWindowUtils.class);
    }

    /** Computed values are read; values set go to the element's own style. */
    @Override
    public DOMCSSStyleDeclaration getComputedStyle() {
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

    /** Shown: neither it nor an ancestor has display none, and it is not hidden. */
    @Override
    public boolean isVisible() {
        String visibility = getComputedStyle().getPropertyValue("visibility");
        return displayed() && !"hidden".equals(visibility) && !"collapse".equals(visibility);
    }

    private boolean displayed() {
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
     * Dispatches a click event, which also does what clicking the element does; asynchronously
     * on the browser's display thread, or here, answering whether no handler cancelled it.
     */
    @Override
    public boolean click(boolean async) {
        if (async) {
            factory.browser.later(() -> dispatch(mouseEvent("click", 0, 0)));
            return true;
        }
        return dispatch(mouseEvent("click", 0, 0));
    }

    /** A user's click: mouse down, mouse up and click. */
    @Override
    public DOMWindow click() {
        return factory.browser.act(() -> html().click());
    }

    @Override
    public DOMWindow fireMouseEvent(String typeName) {
        return factory.browser.act(() -> dispatch(mouseEvent(typeName, 0, 0)));
    }

    @Override
    public DOMWindow fireFocusEvent(String typeName) {
        nsIDOMEvent event = newEvent("Events");
        event.initEvent(typeName, false, false);
        return factory.browser.act(() -> dispatch(event));
    }

    @Override
    public DOMWindow fireKeyboardEvent(String arg, char keyChar) {
        nsIDOMKeyEvent event = qi(newEvent("KeyEvents"), nsIDOMKeyEvent.class);
        event.initKeyEvent(arg, true, true, view(), false, false, false, false, 0, keyChar);
        return factory.browser.act(() -> dispatch(event));
    }

    /** Types as a user: focuses the element, then each key goes to it. */
    @Override
    public DOMWindow type(String text) {
        return factory.browser.act(() -> {
            html().focus();
            for (char c : text.toCharArray()) {
                keys().sendKeyEvent("keypress", 0, c);
            }
        });
    }

    @Override
    public DOMWindow typeAndEnter(String text) {
        type(text);
        return factory.browser.act(() -> keys().sendKeyEvent("keypress", nsIDOMKeyEvent.DOM_VK_RETURN, 0));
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
        return factory.browser.act(() -> html().focus());
    }

    /** Mouse down, mouse up and click, at that point of the window. */
    @Override
    public DOMWindow sendClick(float x, float y) {
        return factory.browser.act(() -> {
            for (String type : new String[] {"mousedown", "mouseup", "click"}) {
                dispatch(mouseEvent(type, (int) x, (int) y));
            }
        });
    }

    private nsIDOMMouseEvent mouseEvent(String type, int x, int y) {
        nsIDOMMouseEvent event = qi(newEvent("MouseEvents"), nsIDOMMouseEvent.class);
        event.initMouseEvent(type, true, true, view(), 1, x, y, x, y, false, false, false, false, 0, null);
        return event;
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
        return this instanceof DOMHTMLOptionElement ? (DOMHTMLOptionElement) this : null;
    }

    @Override
    public DOMHTMLForm asHTMLForm() {
        final nsIDOMHTMLFormElement form = qi(getWrappedNode(), nsIDOMHTMLFormElement.class);
        return form == null ? null : () -> factory.browser.act(form::submit);
    }
}
