/*
 * Wraps native Mozilla DOM events in the project's DOMEvent interfaces, choosing the most specific
 * wrapper the event supports. wrap tries the mouse interface, then the keyboard interface, and
 * otherwise falls back to a plain wrapper. Each wrapper forwards its getters straight to the
 * native event. Targets are resolved through the DOMObjectFactory held by the enclosing instance,
 * which tests window, element, document and node in that order.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.event.DOMEvent;
import landelor.common.web.dom.event.DOMEventTarget;
import landelor.common.web.dom.event.DOMKeyboardEvent;
import landelor.common.web.dom.event.DOMMouseEvent;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMWindow;

/**
 * Factory for DOM event wrappers.
 */
class DOMEventWrapperFactory {

    /**
     * Shared by every wrapper this instance creates, and used to turn native event targets into
     * DOM objects.
     */
    private final DOMObjectFactory factory;

    public DOMEventWrapperFactory(DOMObjectFactory factory) {
        this.factory = factory;
    }

    /**
     * A null result from qi is taken to mean that the event lacks that interface. Mouse is tested
     * first, so an event that answers to both interfaces gets the mouse wrapper, and an event
     * matching neither still gets a wrapper exposing its type and target.
     */
    DOMEvent wrap(nsIDOMEvent event) {
        nsIDOMMouseEvent mouseEvent = MozillaUtils.qi(event, nsIDOMMouseEvent.class);
        if (mouseEvent != null) {
            return new DOMMouseEventWrapper(mouseEvent);
        }
        nsIDOMKeyEvent keyEvent = MozillaUtils.qi(event, nsIDOMKeyEvent.class);
        if (keyEvent != null) {
            return new DOMKeyEventWrapper(keyEvent);
        }
        return new DOMEventWrapper<nsIDOMEvent>(event);
    }

    /**
     * An inner, non-static class, so every wrapper reaches the enclosing factory when it
     * resolves targets.
     */
    class DOMEventWrapper<N extends nsIDOMEvent> implements DOMEvent {

        private final N event;

        public DOMEventWrapper(N event) {
            this.event = event;
        }

        /**
         * Gives subclasses typed access, so they call the specific native interface without casts.
         */
        N getWrappedEvent() {
            return this.event;
        }

        @Override
        public DOMEventTarget getTarget() {
            // Resolved again on every call rather than cached.
            return wrapProperObject(this.event);
        }

        @Override
        public String getType() {
            return this.event.getType();
        }

        protected DOMEventTarget wrapProperObject(nsIDOMEvent ev) {
            // Element and Document are both kinds of Node, so they are queried before the generic
            // node interface; otherwise every element or document target would come back as a
            // plain DOMNode.
            nsIDOMWindow w = MozillaUtils.qi(ev.getTarget(), nsIDOMWindow.class);
            if (w != null) {
                return factory.wrapMozillaWindow(w);
            }
            nsIDOMElement e = MozillaUtils.qi(ev.getTarget(), nsIDOMElement.class);
            if (e != null) {
                return factory.wrapMozillaElement(e);
            }
            nsIDOMDocument d = MozillaUtils.qi(ev.getTarget(), nsIDOMDocument.class);
            if (d != null) {
                return factory.wrapMozillaDocument(d);
            }
            nsIDOMNode n = MozillaUtils.qi(ev.getTarget(), nsIDOMNode.class);
            if (n != null) {
                return factory.wrapMozillaNode(n);
            }
            // A target matching none of the four interfaces ends in an exception rather than a
            // null target.
            throw new RuntimeException("Cannot obtaing the proper target object from " + ev.getTarget());
        }

    }

    class DOMMouseEventWrapper extends DOMEventWrapper<nsIDOMMouseEvent>
            implements DOMMouseEvent {

        public DOMMouseEventWrapper(nsIDOMMouseEvent event) {
            super(event);
        }

        @Override
        public int getScreenX() {
            return getWrappedEvent().getScreenX();

        }

        @Override
        public int getScreenY() {
            return getWrappedEvent().getScreenY();

        }

        @Override
        public short getButton() {
            // The native button value is narrowed to short, the type DOMMouseEvent declares.
            return (short) getWrappedEvent().getButton();

        }

        @Override
        public int getClientX() {
            return getWrappedEvent().getClientX();

        }

        @Override
        public int getClientY() {
            return getWrappedEvent().getClientY();

        }

        @Override
        public boolean getCtrlKey() {
            return getWrappedEvent().getCtrlKey();

        }

        @Override
        public boolean getShiftKey() {
            return getWrappedEvent().getShiftKey();

        }

        @Override
        public boolean getAltKey() {
            return getWrappedEvent().getAltKey();

        }

        @Override
        public boolean getMetaKey() {
            return getWrappedEvent().getMetaKey();

        }

    }

    class DOMKeyEventWrapper extends DOMEventWrapper<nsIDOMKeyEvent> implements
            DOMKeyboardEvent {

        public DOMKeyEventWrapper(nsIDOMKeyEvent event) {
            super(event);
        }

        @Override
        public long getKeyCode() {
            // Key and character codes are passed through as long, with no conversion.
            return getWrappedEvent().getKeyCode();
        }

        @Override
        public boolean getCtrlKey() {
            return getWrappedEvent().getCtrlKey();
        }

        @Override
        public boolean getShiftKey() {
            return getWrappedEvent().getShiftKey();
        }

        @Override
        public boolean getAltKey() {
            return getWrappedEvent().getAltKey();
        }

        @Override
        public boolean getMetaKey() {
            return getWrappedEvent().getMetaKey();
        }

        @Override
        public long getCharCode() {
            return getWrappedEvent().getCharCode();
        }

    }

}
