/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's DOM events and
 * event listeners, answered by HtmlUnit's events and its script engine.
 */
package org.mozilla.xpcom;

import org.htmlunit.SgmlPage;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.javascript.host.Window;
import org.htmlunit.javascript.host.dom.Node;
import org.htmlunit.javascript.host.event.Event;
import org.htmlunit.javascript.host.event.KeyboardEvent;
import org.htmlunit.javascript.host.event.MouseEvent;
import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;

/**
 * Wraps HtmlUnit events as Mozilla DOM events: create makes an empty wrapper that an init call
 * fills, of wraps the events HtmlUnit hands to listeners, and Listener lets HtmlUnit call a
 * Mozilla listener as a script function.
 */
class HtmlUnitEvent extends XPCOMObject implements nsIDOMEvent {

    /** HtmlUnit's event; for one made by createEvent, set by its init call. */
    Event event;
    /** The document that created the event. */
    final SgmlPage document;

    HtmlUnitEvent(Event event, SgmlPage document) {
        this.event = event;
        this.document = document;
    }

    /** An event of nsIDOMDocumentEvent.createEvent: MouseEvents, KeyEvents, or else a plain one. */
    static nsIDOMEvent create(String eventType, SgmlPage document) {
        if (eventType.startsWith("MouseEvent")) {
            return new Mouse(null, document);
        }
        // Any other type gives a plain event in this stub, while Mozilla's createEvent throws a
        // not-supported error for a type it does not know.
        return eventType.startsWith("KeyEvent") || eventType.startsWith("KeyboardEvent")
                ? new Key(null, document) : new HtmlUnitEvent(null, document);
    }

    /** The Mozilla face of an event HtmlUnit hands to a listener. */
    static HtmlUnitEvent of(Event event) {
        if (event instanceof MouseEvent) {
            return new Mouse(event, null);
        }
        return event instanceof KeyboardEvent ? new Key(event, null) : new HtmlUnitEvent(event, null);
    }

    @Override
    public String getType() {
        return event.getType();
    }

    /** The window or node the event was dispatched to. */
    @Override
    public nsIDOMEventTarget getTarget() {
        Object target = event.getTarget();
        if (target instanceof Window) {
            return new HtmlUnitWindow(((Window) target).getWebWindow());
        }
        return target instanceof Node ? HtmlUnitNode.of(((Node) target).getDomNodeOrDie()) : null;
    }

    @Override
    public void initEvent(String type, boolean canBubble, boolean cancelable) {
        event = new Event(document, type);
        event.initEvent(type, canBubble, cancelable);
    }

    static final class Mouse extends HtmlUnitEvent implements nsIDOMMouseEvent {

        Mouse(Event event, SgmlPage document) {
            super(event, document);
        }

        private MouseEvent mouse() {
            return (MouseEvent) event;
        }

        @Override
        public int getScreenX() {
            return mouse().getScreenX();
        }

        @Override
        public int getScreenY() {
            return mouse().getScreenY();
        }

        @Override
        public int getClientX() {
            return mouse().getClientX();
        }

        @Override
        public int getClientY() {
            return mouse().getClientY();
        }

        @Override
        public int getButton() {
            return mouse().getButton();
        }

        @Override
        public boolean getCtrlKey() {
            return mouse().isCtrlKey();
        }

        @Override
        public boolean getShiftKey() {
            return mouse().isShiftKey();
        }

        @Override
        public boolean getAltKey() {
            return mouse().isAltKey();
        }

        @Override
        public boolean getMetaKey() {
            return mouse().isMetaKey();
        }

        @Override
        public void initMouseEvent(String type, boolean canBubble, boolean cancelable, nsIDOMAbstractView view,
                int detail, int screenX, int screenY, int clientX, int clientY, boolean ctrlKey, boolean altKey,
                boolean shiftKey, boolean metaKey, int button, nsIDOMEventTarget relatedTarget) {
            // The view argument is ignored, since the event always takes the creating document's
            // window, and relatedTarget is dropped as null; Mozilla keeps both as given.
            MouseEvent m = new MouseEvent(document, type, shiftKey, ctrlKey, altKey, button, detail);
            m.initMouseEvent(type, canBubble, cancelable, document.getEnclosingWindow().getScriptableObject(), detail,
                    screenX, screenY, clientX, clientY, ctrlKey, altKey, shiftKey, metaKey, button, null);
            event = m;
        }
    }

    /** HtmlUnit keeps no meta key on a key event it is given. */
    static final class Key extends HtmlUnitEvent implements nsIDOMKeyEvent {

        Key(Event event, SgmlPage document) {
            super(event, document);
        }

        private KeyboardEvent key() {
            return (KeyboardEvent) event;
        }

        @Override
        public long getKeyCode() {
            return key().getKeyCode();
        }

        @Override
        public long getCharCode() {
            return key().getCharCode();
        }

        @Override
        public boolean getCtrlKey() {
            return key().isCtrlKey();
        }

        @Override
        public boolean getShiftKey() {
            return key().isShiftKey();
        }

        @Override
        public boolean getAltKey() {
            return key().isAltKey();
        }

        @Override
        public boolean getMetaKey() {
            return key().isMetaKey();
        }

        @Override
        public void initKeyEvent(String type, boolean canBubble, boolean cancelable, nsIDOMAbstractView view,
                boolean ctrlKey, boolean altKey, boolean shiftKey, boolean metaKey, long keyCode, long charCode) {
            // A nonzero charCode gives an event with only that character, losing keyCode, and
            // metaKey and view are ignored; Mozilla's initKeyEvent keeps keyCode, charCode and
            // metaKey.
            event = charCode != 0 ? new KeyboardEvent(document, type, (char) charCode, shiftKey, ctrlKey, altKey)
                    : new KeyboardEvent(document, type, (int) keyCode, shiftKey, ctrlKey, altKey);
            event.initEvent(type, canBubble, cancelable);
        }
    }

    /** A Mozilla listener as HtmlUnit calls it: a script function; equal for the same listener. */
    static final class Listener extends BaseFunction {

        private static final long serialVersionUID = 1L;
        private final nsIDOMEventListener listener;

        Listener(nsIDOMEventListener listener) {
            this.listener = listener;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            listener.handleEvent(of((Event) args[0]));
            return Undefined.instance;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Listener && ((Listener) o).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
