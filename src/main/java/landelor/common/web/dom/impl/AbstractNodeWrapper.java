/*
 * Implements DOMNode over a Mozilla XPCOM node of type N. Each method forwards to the wrapped node
 * and unwraps DOMNode arguments back to Mozilla nodes. Mozilla results go to the shared
 * MozillaDOMFactory, which wraps nodes, lists and documents and also registers event listeners.
 * Equality and hashing follow the wrapped node, so two wrappers of one node are equal and can key
 * a hash map. unwrap casts every DOMNode it receives to this class.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

import org.mozilla.interfaces.nsIDOMNamedNodeMap;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMNodeSelector;
import org.mozilla.interfaces.nsIDOMSerializer;
import org.mozilla.xpcom.Mozilla;

/**
 * A DOM node over a Mozilla node; two wrappers are equal when they wrap the same node. Elements
 * and documents add their own interfaces in the subclasses; other nodes are plain instances.
 *
 * @param <N> the Mozilla interface of the wrapped node
 */
public abstract class AbstractNodeWrapper<N extends nsIDOMNode> implements DOMNode {

    private static final String SERIALIZER_CONTRACTID = "@mozilla.org/xmlextras/xmlserializer;1";

    /**
     * The wrapped node is final, so equals and hashCode stay stable for the wrapper's lifetime.
     */
    private final N node;

    /**
     * Package-visible so that subclasses and the anonymous attribute map wrap every result through
     * the same factory.
     */
    final MozillaDOMFactory factory;

    AbstractNodeWrapper(N node, MozillaDOMFactory factory) {
        this.node = node;
        this.factory = factory;
    }

    N getWrappedNode() {
        return node;
    }

    /** The Mozilla node of a wrapper of this package. */
    static nsIDOMNode unwrap(DOMNode node) {
        // The cast means a DOMNode from another engine throws ClassCastException. null maps to
        // null, so optional arguments such as a null refChild in insertBefore pass straight
        // through.
        return node == null ? null : ((AbstractNodeWrapper<?>) node).node;
    }

    /** The DOM node types number the constants of {@link DOMNode.Type} in their order, from 1. */
    @Override
    public Type getNodeType() {
        // For example, a text node has code 3, which gives values()[2], TEXT.
        return Type.values()[node.getNodeType() - 1];
    }

    @Override
    public DOMNodeList getChildNodes() {
        return factory.list(node.getChildNodes());
    }

    @Override
    public String getNodeValue() {
        return node.getNodeValue();
    }

    @Override
    public DOMNode getParentNode() {
        return factory.wrapMozillaNode(node.getParentNode());
    }

    @Override
    public String getLocalName() {
        return node.getLocalName();
    }

    @Override
    public DOMNamedNodeMap<DOMNode> getAttributes() {
        // Nodes other than elements have no Mozilla attribute map; null is returned for them
        // rather than an empty map.
        final nsIDOMNamedNodeMap attributes = node.getAttributes();
        // The anonymous map reads the Mozilla map on every call and wraps each item as it is
        // fetched, without copying anything up front.
        return attributes == null ? null : new DOMNamedNodeMap<DOMNode>() {
            @Override
            public long getLength() {
                return attributes.getLength();
            }

            @Override
            public DOMNode item(int i) {
                return factory.wrapMozillaNode(attributes.item(i));
            }

            @Override
            public DOMNode getNamedItem(String name) {
                return factory.wrapMozillaNode(attributes.getNamedItem(name));
            }
        };
    }

    @Override
    public String getNodeName() {
        return node.getNodeName();
    }

    @Override
    public String toPrettyHTML() {
        // Creates a new XPCOM serializer through the component manager on every call, then
        // serializes this node with it.
        return ((nsIDOMSerializer) Mozilla.getInstance().getComponentManager().createInstanceByContractID(
                SERIALIZER_CONTRACTID, null, nsIDOMSerializer.NS_IDOMSERIALIZER_IID)).serializeToString(node);
    }

    @Override
    public String getTextContent() {
        return node.getTextContent();
    }

    /** Whether the given node lies below this one. */
    @Override
    public boolean isDescendant(DOMNode other) {
        // CONTAINED_BY is set when other lies inside this node. For example, body.isDescendant(p)
        // is true, while p.isDescendant(body) is false.
        return (compareDocumentPosition(other) & org.w3c.dom.Node.DOCUMENT_POSITION_CONTAINED_BY) != 0;
    }

    /** A node other than an element shows where its parent shows. */
    @Override
    public boolean isVisible() {
        // The recursion climbs through the ancestors; a node without a parent counts as visible.
        DOMNode parent = getParentNode();
        return parent == null || parent.isVisible();
    }

    @Override
    public DOMXPathEvaluator getXPathEvaluator() {
        // Each call builds a new evaluator on the shared factory; the evaluator does not keep this
        // node.
        return new XPathEvaluatorImpl(factory);
    }

    @Override
    public short compareDocumentPosition(DOMNode other) {
        // The Mozilla result is a long bit mask, but the DOM position flags fit in the low bits,
        // so the cast to short keeps them.
        return (short) node.compareDocumentPosition(unwrap(other));
    }

    @Override
    public DOMDocument getOwnerDocument() {
        return factory.wrapMozillaDocument(node.getOwnerDocument());
    }

    @Override
    public boolean isSameNode(DOMNode other) {
        return node.isSameNode(unwrap(other));
    }

    @Override
    public DOMNode appendChild(DOMNode newChild) {
        return factory.wrapMozillaNode(node.appendChild(unwrap(newChild)));
    }

    @Override
    public DOMNode removeChild(DOMNode child) {
        return factory.wrapMozillaNode(node.removeChild(unwrap(child)));
    }

    @Override
    public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild) {
        return factory.wrapMozillaNode(node.replaceChild(unwrap(newChild), unwrap(oldChild)));
    }

    @Override
    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
        return factory.wrapMozillaNode(node.insertBefore(unwrap(newChild), unwrap(refChild)));
    }

    @Override
    public void setTextContent(String text) {
        node.setTextContent(text);
    }

    @Override
    public DOMNode getPreviousSibling() {
        return factory.wrapMozillaNode(node.getPreviousSibling());
    }

    @Override
    public DOMNode getNextSibling() {
        return factory.wrapMozillaNode(node.getNextSibling());
    }

    @Override
    public DOMNode getLastChild() {
        return factory.wrapMozillaNode(node.getLastChild());
    }

    @Override
    public DOMNode getFirstChild() {
        return factory.wrapMozillaNode(node.getFirstChild());
    }

    @Override
    public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
        // The true flag tells the factory to add the listener; removeEventListener makes the same
        // call with false.
        factory.listen(node, true, type, listener, useCapture);
    }

    @Override
    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
        factory.listen(node, false, type, listener, useCapture);
    }

    /** Of elements and documents ({@link landelor.common.web.dom.DOMNodeSelector}). */
    public DOMElement querySelector(String cssSelector) {
        // Works on elements and documents, which offer nsIDOMNodeSelector through qi; the match is
        // wrapped as an element.
        return factory.wrapMozillaElement(qi(node, nsIDOMNodeSelector.class).querySelector(cssSelector));
    }

    public DOMNodeList querySelectorAll(String cssSelector) {
        return factory.list(qi(node, nsIDOMNodeSelector.class).querySelectorAll(cssSelector));
    }

    @Override
    public boolean equals(Object o) {
        // Compares the wrapped nodes, not the wrappers, so a new wrapper from a later lookup of
        // the same node is equal whatever its type parameter.
        return o instanceof AbstractNodeWrapper && node.equals(((AbstractNodeWrapper<?>) o).node);
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped node so that hashCode stays consistent with equals.
        return node.hashCode();
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
