/*
 * Wraps a DomNode together with the browser that made the wrapper. Navigation results go back
 * through browser.wrap, and DOM nodes passed in are unwrapped to the DomNode they hold. The nested
 * NodeList and NamedMap hold HtmlUnit's own lists and wrap each item only when it is asked for.
 * Listener turns a DOMEventListener into a script function the page can call; Plain, Mouse and Key
 * wrap the event that function hands on. Equality and hash follow the identity of the wrapped
 * node, so separate wrappers of one node compare equal.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.event.DOMEvent;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.event.DOMEventTarget;
import landelor.common.web.dom.event.DOMKeyboardEvent;
import landelor.common.web.dom.event.DOMMouseEvent;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.Window;
import org.htmlunit.javascript.host.dom.Node;
import org.htmlunit.javascript.host.event.Event;
import org.htmlunit.javascript.host.event.EventTarget;
import org.htmlunit.javascript.host.event.KeyboardEvent;
import org.htmlunit.javascript.host.event.MouseEvent;
import org.w3c.dom.NamedNodeMap;

/**
 * A node of an HtmlUnit page; wrappers of the same node are equal.
 */
class HtmlUnitNode implements DOMNode {

    /**
     * Used to wrap every node this one hands out, so the results share the browser's wrapping.
     */
    final HTMLUnitBrowser browser;
    final DomNode node;

    HtmlUnitNode(HTMLUnitBrowser browser, DomNode node) {
        this.browser = browser;
        this.node = node;
    }

    /**
     * Null passes through as null; any DOMNode that is not an HtmlUnitNode throws
     * ClassCastException here, so only wrappers from this package can be passed in.
     */
    static DomNode unwrap(DOMNode node) {
        return node == null ? null : ((HtmlUnitNode) node).node;
    }

    DOMElement element(DomNode element) {
        return (DOMElement) browser.wrap(element);
    }

    /** The enum lists the node types in the order of the DOM's codes, 1 to 12 */
    @Override
    public Type getNodeType() {
        // The DOM code starts at 1 and the enum index at 0: an element, code 1, maps to index 0,
        // and a document, code 9, maps to index 8.
        return Type.values()[node.getNodeType() - 1];
    }

    @Override
    public DOMNodeList getChildNodes() {
        return new NodeList(node.getChildNodes());
    }

    @Override
    public String getNodeValue() {
        return node.getNodeValue();
    }

    @Override
    public DOMNode getParentNode() {
        return browser.wrap(node.getParentNode());
    }

    @Override
    public String getLocalName() {
        return node.getLocalName();
    }

    @Override
    public DOMNamedNodeMap<DOMNode> getAttributes() {
        // Nodes other than elements get null, not an empty map.
        return node instanceof DomElement ? new NamedMap(node.getAttributes()) : null;
    }

    /** Upper case for the elements of an HTML page, as the DOM has it */
    @Override
    public String getNodeName() {
        // A "div" on an HTML page reads "DIV"; pages that report case-sensitive tag names keep the
        // name as written, and non-element names pass through unchanged.
        return node instanceof DomElement && !node.getPage().hasCaseSensitiveTagNames()
                ? node.getNodeName().toUpperCase(Locale.ROOT) : node.getNodeName();
    }

    @Override
    public String toPrettyHTML() {
        return node.asXml();
    }

    @Override
    public String getTextContent() {
        return node.getTextContent();
    }

    @Override
    public void setTextContent(String text) {
        node.setTextContent(text);
    }

    /** Whether the given node lies below this one */
    @Override
    public boolean isDescendant(DOMNode other) {
        // The identity check keeps a node from counting as its own descendant, whatever
        // isAncestorOf says for the same node.
        return node != unwrap(other) && node.isAncestorOf(unwrap(other));
    }

    @Override
    public boolean isVisible() {
        return node.isDisplayed();
    }

    @Override
    public DOMXPathEvaluator getXPathEvaluator() {
        // A new evaluator on each call.
        return new HtmlUnitXPathEvaluator(browser);
    }

    @Override
    public short compareDocumentPosition(DOMNode other) {
        // Returns the DOM's bitmask of relative positions, computed by HtmlUnit on the two
        // unwrapped nodes.
        return node.compareDocumentPosition(unwrap(other));
    }

    @Override
    public DOMDocument getOwnerDocument() {
        // A new wrapper on each call, but it is equal to any other wrapper of the page because
        // equality goes by node; pages that are not HtmlPage give null.
        return node.getPage() instanceof HtmlPage page ? new HtmlUnitDocument(browser, page) : null;
    }

    @Override
    public boolean isSameNode(DOMNode other) {
        // The instanceof test comes first, so a foreign DOMNode gives false here instead of
        // failing in unwrap.
        return other instanceof HtmlUnitNode && node == unwrap(other);
    }

    @Override
    public DOMNode appendChild(DOMNode newChild) {
        // The argument is unwrapped and the result is wrapped again, so the caller gets a wrapper
        // of the node HtmlUnit returns.
        return browser.wrap(node.appendChild(unwrap(newChild)));
    }

    @Override
    public DOMNode removeChild(DOMNode child) {
        return browser.wrap(node.removeChild(unwrap(child)));
    }

    @Override
    public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild) {
        return browser.wrap(node.replaceChild(unwrap(newChild), unwrap(oldChild)));
    }

    @Override
    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
        return browser.wrap(node.insertBefore(unwrap(newChild), unwrap(refChild)));
    }

    @Override
    public DOMNode getPreviousSibling() {
        return browser.wrap(node.getPreviousSibling());
    }

    @Override
    public DOMNode getNextSibling() {
        return browser.wrap(node.getNextSibling());
    }

    @Override
    public DOMNode getLastChild() {
        return browser.wrap(node.getLastChild());
    }

    @Override
    public DOMNode getFirstChild() {
        return browser.wrap(node.getFirstChild());
    }

    /** querySelector and querySelectorAll serve the elements and the document */
    public DOMElement querySelector(String cssSelector) {
        // Declared public without an override, so both elements and the document wrapper share
        // this one body.
        return element(node.querySelector(cssSelector));
    }

    public DOMNodeList querySelectorAll(String cssSelector) {
        return new NodeList(node.querySelectorAll(cssSelector));
    }

    /**
     * The listener goes onto the node's script object, so it joins the same dispatch as the page's
     * own script listeners.
     */
    @Override
    public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
        Listener.listen(browser, node.getScriptableObject(), type, listener, useCapture, true);
    }

    @Override
    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
        // A fresh Listener is built, and its equals, keyed on the DOMEventListener, lets the page
        // find the one added earlier.
        Listener.listen(browser, node.getScriptableObject(), type, listener, useCapture, false);
    }

    @Override
    public boolean equals(Object other) {
        // The hashCode below uses the node's hash, so it stays consistent with this identity-based
        // equality.
        return other instanceof HtmlUnitNode && node == ((HtmlUnitNode) other).node;
    }

    @Override
    public int hashCode() {
        return node.hashCode();
    }

    @Override
    public String toString() {
        return node.toString();
    }

    /** The nodes of a list of the page; it is live when that list is */
    class NodeList implements DOMNodeList {
        /**
         * The list is held, not copied, so changes to a live HtmlUnit list show through.
         */
        private final List<? extends DomNode> nodes;

        NodeList(List<? extends DomNode> nodes) {
            this.nodes = nodes;
        }

        @Override
        public DOMNode item(long index) {
            // An index outside 0 to size minus 1 gives null, not an exception: with three nodes,
            // item(3) is null. The cast to int is done only after the range check.
            return index < 0 || index >= nodes.size() ? null : browser.wrap(nodes.get((int) index));
        }

        @Override
        public long getLength() {
            return nodes.size();
        }

        @Override
        public Iterator<DOMNode> iterator() {
            // Items are wrapped lazily, one by one as the iteration advances.
            return nodes.stream().map(browser::wrap).iterator();
        }
    }

    /** The attributes of an element */
    class NamedMap implements DOMNamedNodeMap<DOMNode> {
        private final NamedNodeMap attributes;

        NamedMap(NamedNodeMap attributes) {
            this.attributes = attributes;
        }

        @Override
        public long getLength() {
            return attributes.getLength();
        }

        @Override
        public DOMNode item(int i) {
            // The index is passed on unchecked, so out-of-range behaviour is that of the
            // underlying NamedNodeMap.
            return browser.wrap(attributes.item(i));
        }

        @Override
        public DOMNode getNamedItem(String name) {
            return browser.wrap(attributes.getNamedItem(name));
        }
    }

    /**
     * A page's listener that hands each event to a DOMEventListener. Listeners of the same
     * DOMEventListener are equal, so that the page finds the one to remove.
     */
    static final class Listener extends BaseFunction {
        private final HTMLUnitBrowser browser;
        private final DOMEventListener listener;

        /**
         * Private: instances come only from listen.
         */
        private Listener(HTMLUnitBrowser browser, DOMEventListener listener) {
            this.browser = browser;
            this.listener = listener;
        }

        /** Adds (or removes) a listener on a node's or window's script object */
        static void listen(HTMLUnitBrowser browser, EventTarget target, String type,
                DOMEventListener listener, boolean useCapture, boolean add) {
            // A new function on each call; adding and removing match by equals, not by the same
            // object.
            Listener function = new Listener(browser, listener);
            if (add) {
                target.addEventListener(type, function, useCapture);
            } else {
                target.removeEventListener(type, function, useCapture);
            }
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            // The script engine passes the event as the first argument.
            Event event = (Event) args[0];
            Object target = event.getTarget();
            // A window target is wrapped as a window, marked as not just opened; any other target
            // is taken to be a Node and wrapped through its DomNode.
            DOMEventTarget wrapped = target instanceof Window window
                    ? browser.window(window.getWebWindow(), false)
                    : browser.wrap(((Node) target).getDomNodeOrDie());
            // The most specific wrapper is chosen: a mouse event gets Mouse, a keyboard event gets
            // Key, and any other event, such as focus, gets Plain.
            listener.handleEvent(event instanceof MouseEvent mouse ? new Mouse(mouse, wrapped)
                    : event instanceof KeyboardEvent key ? new Key(key, wrapped) : new Plain<>(event, wrapped));
            // Returns undefined, like a script handler that returns nothing.
            return Undefined.instance;
        }

        @Override
        public boolean equals(Object other) {
            // Compares with ==, so two equal but distinct DOMEventListener objects count as
            // different listeners; identical ones also share the hash below.
            return other instanceof Listener && listener == ((Listener) other).listener;
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }

    /** An event as a listener gets it: its type and its target's wrapper */
    static class Plain<E extends Event> implements DOMEvent {
        /**
         * Package-visible and typed by E, so Mouse and Key read their own event class without a
         * cast.
         */
        final E event;
        private final DOMEventTarget target;

        Plain(E event, DOMEventTarget target) {
            this.event = event;
            this.target = target;
        }

        @Override
        public DOMEventTarget getTarget() {
            return target;
        }

        @Override
        public String getType() {
            return event.getType();
        }

        /** The modifier keys, which the mouse and key events below declare */
        public boolean getCtrlKey() {
            return event.isCtrlKey();
        }

        public boolean getShiftKey() {
            return event.isShiftKey();
        }

        public boolean getAltKey() {
            return event.isAltKey();
        }
    }

    static final class Mouse extends Plain<MouseEvent> implements DOMMouseEvent {
        Mouse(MouseEvent event, DOMEventTarget target) {
            super(event, target);
        }

        @Override
        public int getScreenX() {
            return event.getScreenX();
        }

        @Override
        public int getScreenY() {
            return event.getScreenY();
        }

        @Override
        public int getClientX() {
            return event.getClientX();
        }

        @Override
        public int getClientY() {
            return event.getClientY();
        }

        @Override
        public short getButton() {
            // The button number is narrowed to short as the interface requires.
            return (short) event.getButton();
        }

        @Override
        public boolean getMetaKey() {
            return event.isMetaKey();
        }
    }

    static final class Key extends Plain<KeyboardEvent> implements DOMKeyboardEvent {
        Key(KeyboardEvent event, DOMEventTarget target) {
            super(event, target);
        }

        @Override
        public long getKeyCode() {
            // The key and char codes are widened to long as the interface declares them.
            return event.getKeyCode();
        }

        @Override
        public long getCharCode() {
            return event.getCharCode();
        }

        @Override
        public boolean getMetaKey() {
            return event.isMetaKey();
        }
    }
}
