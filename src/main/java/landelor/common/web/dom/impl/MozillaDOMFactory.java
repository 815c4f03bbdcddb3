/*
 * Turns the Mozilla DOM objects of one browser into this library's wrappers and bridges event
 * listeners the other way. Every wrap call builds a new wrapper, picking the class by the
 * interface the object answers: option, other element, document, then plain node. The generic
 * wrapNode and wrapWindow entry points cast and delegate to these. list adapts a Mozilla node
 * list, wrapping items as they are read, and listen registers a Listener that converts each
 * incoming event through the shared event wrapper factory.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEventListener;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMHTMLOptionElement;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMNodeList;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsISupports;

/**
 * Wraps the Mozilla objects of one {@link MozillaSWTBrowser}'s pages; each wrapper is made anew,
 * and equals the others over the same object.
 */
class MozillaDOMFactory implements DOMObjectFactory, WrapperDOMFactory {

    /**
     * Read by elements, which run their user actions through this browser.
     */
    final MozillaSWTBrowser browser;

    /**
     * Shared by every Listener of this factory to wrap the events it receives.
     */
    private final DOMEventWrapperFactory events = new DOMEventWrapperFactory(this);

    MozillaDOMFactory(MozillaSWTBrowser browser) {
        this.browser = browser;
    }

    @Override
    public DOMWindow wrapMozillaWindow(nsIDOMWindow window) {
        return window == null ? null : new MozillaWindow(window, this, false);
    }

    /** Options get their HTML view; other elements get theirs through htmlUtil(). */
    @Override
    public DOMElement wrapMozillaElement(nsIDOMElement element) {
        // The option query comes first so option elements get the subclass; the null check below
        // covers the remaining cases.
        nsIDOMHTMLOptionElement option = qi(element, nsIDOMHTMLOptionElement.class);
        if (option != null) {
            return new MozillaHTMLOption(option, this);
        }
        return element == null ? null : new MozillaElement(element, this);
    }

    @Override
    public DOMNode wrapMozillaNode(nsIDOMNode node) {
        // Element is tested before document; a node that is neither, such as text, gets a bare
        // node wrapper.
        if (qi(node, nsIDOMElement.class) != null) {
            return wrapMozillaElement(qi(node, nsIDOMElement.class));
        } else if (qi(node, nsIDOMDocument.class) != null) {
            return wrapMozillaDocument(qi(node, nsIDOMDocument.class));
        }
        return node == null ? null : new AbstractNodeWrapper<nsIDOMNode>(node, this) {
        };
    }

    @Override
    public DOMDocument wrapMozillaDocument(nsIDOMDocument document) {
        return document == null ? null : new MozillaDocument(document, this);
    }

    @Override
    public DOMNode wrapNode(Object internalNode) {
        // Any non-null object that is not a Mozilla node fails here with ClassCastException.
        return wrapMozillaNode((nsIDOMNode) internalNode);
    }

    @Override
    public DOMWindow wrapWindow(Object internalWindow) {
        return wrapMozillaWindow((nsIDOMWindow) internalWindow);
    }

    /**
     * A live view: length and items are read from the Mozilla list on each call, and each item is
     * wrapped anew.
     */
    DOMNodeList list(final nsIDOMNodeList nodes) {
        return new DOMNodeList() {
            @Override
            public DOMNode item(long index) {
                return wrapMozillaNode(nodes.item(index));
            }

            @Override
            public long getLength() {
                return nodes.getLength();
            }

            @Override
            public Iterator<DOMNode> iterator() {
                return new Iterator<DOMNode>() {
                    private long next;

                    @Override
                    public boolean hasNext() {
                        // The length is reread on each test, so a list that shrinks while iterated
                        // ends early; for length 3, items 0 to 2 come out and the fourth hasNext
                        // is false.
                        return next < getLength();
                    }

                    @Override
                    public DOMNode next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        return item(next++);
                    }
                };
            }
        };
    }

    /** Adds (or removes) the listener to the Mozilla event target, which hands it the events wrapped. */
    void listen(nsISupports target, boolean add, String type, DOMEventListener listener, boolean useCapture) {
        if (add) {
            // Adding and removing each build their own Listener; removal finds the added one
            // through Listener.equals.
            qi(target, nsIDOMEventTarget.class).addEventListener(type, new Listener(listener), useCapture);
        } else {
            qi(target, nsIDOMEventTarget.class).removeEventListener(type, new Listener(listener), useCapture);
        }
    }

    /** A Mozilla listener; equal for the same listener, so that it can be removed. */
    private final class Listener implements nsIDOMEventListener {
        private final DOMEventListener listener;

        Listener(DOMEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleEvent(nsIDOMEvent event) {
            listener.handleEvent(events.wrap(event));
        }

        @Override
        public nsISupports queryInterface(String iid) {
            return MozillaUtils.answer(this, iid);
        }

        @Override
        public boolean equals(Object o) {
            // Two bridges over one listener are equal and hash alike, whatever event type they
            // were made for.
            return o instanceof Listener && ((Listener) o).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
