/*
 * Forwards every DOMNode call unchanged to the node it wraps. A subclass overrides only the calls
 * it alters, and everything else still reaches the wrapped node. Results come back exactly as the
 * wrapped node returns them, so nodes reached through this decorator, such as children, parents,
 * siblings or the owner document, are the wrapped node's own objects and are not decorated.
 */
package landelor.common.web.dom.utils;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

/**
 * Hands every DOMNode call on to the decorated node; subclasses override what they change.
 */
public class DOMNodeDecorator implements DOMNode {

    /**
     * The constructor does not check for null; with a null node, every forwarded call throws
     * NullPointerException.
     */
    protected final DOMNode decoratedNode;

    public DOMNodeDecorator(DOMNode node) {
        this.decoratedNode = node;
    }

    @Override
    public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
        decoratedNode.addEventListener(type, listener, useCapture);
    }

    @Override
    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
        decoratedNode.removeEventListener(type, listener, useCapture);
    }

    @Override
    public Type getNodeType() {
        return decoratedNode.getNodeType();
    }

    @Override
    public DOMNodeList getChildNodes() {
        // The child list comes straight from the wrapped node, so walking it leaves the decorator
        // behind.
        return decoratedNode.getChildNodes();
    }

    @Override
    public String getNodeValue() {
        return decoratedNode.getNodeValue();
    }

    @Override
    public DOMNode getParentNode() {
        return decoratedNode.getParentNode();
    }

    @Override
    public String getLocalName() {
        return decoratedNode.getLocalName();
    }

    @Override
    public DOMNamedNodeMap<DOMNode> getAttributes() {
        return decoratedNode.getAttributes();
    }

    @Override
    public String getNodeName() {
        return decoratedNode.getNodeName();
    }

    @Override
    public String toPrettyHTML() {
        return decoratedNode.toPrettyHTML();
    }

    @Override
    public String getTextContent() {
        return decoratedNode.getTextContent();
    }

    /**
     * The argument is passed on as given; if it is itself a decorator, the wrapped node receives
     * the decorator and not the node inside it.
     */
    @Override
    public boolean isDescendant(DOMNode node) {
        return decoratedNode.isDescendant(node);
    }

    @Override
    public boolean isVisible() {
        return decoratedNode.isVisible();
    }

    @Override
    public DOMXPathEvaluator getXPathEvaluator() {
        return decoratedNode.getXPathEvaluator();
    }

    /**
     * As with isDescendant, the other node goes through unchanged, and the short bit mask is
     * returned just as the wrapped node computes it.
     */
    @Override
    public short compareDocumentPosition(DOMNode other) {
        return decoratedNode.compareDocumentPosition(other);
    }

    @Override
    public DOMDocument getOwnerDocument() {
        return decoratedNode.getOwnerDocument();
    }

    /**
     * Sameness is decided by the wrapped node, against the argument exactly as passed.
     */
    @Override
    public boolean isSameNode(DOMNode other) {
        return decoratedNode.isSameNode(other);
    }

    @Override
    public DOMNode appendChild(DOMNode newChild) {
        // The result is the wrapped node's return value, passed back undecorated, and the new
        // child is inserted as given.
        return decoratedNode.appendChild(newChild);
    }

    @Override
    public DOMNode removeChild(DOMNode child) {
        return decoratedNode.removeChild(child);
    }

    @Override
    public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild) {
        return decoratedNode.replaceChild(newChild, oldChild);
    }

    /**
     * A null refChild is forwarded as is; the wrapped node decides what that means.
     */
    @Override
    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
        return decoratedNode.insertBefore(newChild, refChild);
    }

    @Override
    public void setTextContent(String text) {
        decoratedNode.setTextContent(text);
    }

    @Override
    public DOMNode getPreviousSibling() {
        return decoratedNode.getPreviousSibling();
    }

    @Override
    public DOMNode getNextSibling() {
        return decoratedNode.getNextSibling();
    }

    @Override
    public DOMNode getLastChild() {
        return decoratedNode.getLastChild();
    }

    @Override
    public DOMNode getFirstChild() {
        // Like the other navigation calls, this returns the wrapped node's own child, not a
        // decorator.
        return decoratedNode.getFirstChild();
    }
}
