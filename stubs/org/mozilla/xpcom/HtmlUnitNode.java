/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's DOM node,
 * answered by the HtmlUnit node it holds.
 */
package org.mozilla.xpcom;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.htmlunit.SgmlPage;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.javascript.host.event.EventTarget;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMNamedNodeMap;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMNodeList;
import org.mozilla.interfaces.nsIDOMSerializer;

/**
 * Wraps an HtmlUnit node as a Mozilla node: of picks the wrapper class by the node's kind, dom
 * unwraps it, and reads and tree edits go straight to the held node, with each node they return
 * wrapped afresh; equality and hashing go by the identity of the held node, so two wrappers of one
 * node are equal.
 */
class HtmlUnitNode extends HtmlUnitEventTarget implements nsIDOMNode {

    final DomNode node;

    HtmlUnitNode(DomNode node) {
        this.node = node;
    }

    /** The Mozilla face of an HtmlUnit node, by its kind; null for null. */
    static HtmlUnitNode of(Object node) {
        if (node instanceof HtmlSelect) {
            return new HtmlUnitElement.Select((HtmlSelect) node);
        } else if (node instanceof HtmlOption) {
            return new HtmlUnitElement.Option((HtmlOption) node);
        } else if (node instanceof HtmlForm) {
            return new HtmlUnitElement.Form((HtmlForm) node);
        } else if (node instanceof HtmlElement) {
            return new HtmlUnitElement.Html((HtmlElement) node);
        } else if (node instanceof DomElement) {
            return new HtmlUnitElement((DomElement) node);
        } else if (node instanceof SgmlPage) {
            return new HtmlUnitDocument((SgmlPage) node);
        }
        return node == null ? null : new HtmlUnitNode((DomNode) node);
    }

    static DomNode dom(nsIDOMNode node) {
        return node == null ? null : ((HtmlUnitNode) node).node;
    }

    static nsIDOMNodeList list(List<? extends DomNode> nodes) {
        return new NodeList(nodes);
    }

    static class NodeList extends XPCOMObject implements nsIDOMNodeList {
        final List<? extends DomNode> nodes;

        NodeList(List<? extends DomNode> nodes) {
            this.nodes = nodes;
        }

        @Override
        public long getLength() {
            return nodes.size();
        }

        @Override
        public nsIDOMNode item(long index) {
            return index < nodes.size() ? of(nodes.get((int) index)) : null;
        }
    }

    /** Upper case for the elements of an HTML page, as Mozilla has it. */
    @Override
    public String getNodeName() {
        return node instanceof DomElement && !node.getPage().hasCaseSensitiveTagNames()
                ? node.getNodeName().toUpperCase(Locale.ROOT) : node.getNodeName();
    }

    @Override
    public String getNodeValue() {
        return node.getNodeValue();
    }

    @Override
    public int getNodeType() {
        return node.getNodeType();
    }

    @Override
    public String getLocalName() {
        return node.getLocalName();
    }

    @Override
    public nsIDOMNode getParentNode() {
        return of(node.getParentNode());
    }

    @Override
    public nsIDOMNodeList getChildNodes() {
        return list(node.getChildNodes());
    }

    @Override
    public nsIDOMNode getFirstChild() {
        return of(node.getFirstChild());
    }

    @Override
    public nsIDOMNode getLastChild() {
        return of(node.getLastChild());
    }

    @Override
    public nsIDOMNode getPreviousSibling() {
        return of(node.getPreviousSibling());
    }

    @Override
    public nsIDOMNode getNextSibling() {
        return of(node.getNextSibling());
    }

    /** Only elements have attributes. */
    @Override
    public nsIDOMNamedNodeMap getAttributes() {
        return null;
    }

    @Override
    public nsIDOMDocument getOwnerDocument() {
        return (nsIDOMDocument) of(node.getOwnerDocument());
    }

    @Override
    public nsIDOMNode insertBefore(nsIDOMNode newChild, nsIDOMNode refChild) {
        return of(node.insertBefore(dom(newChild), dom(refChild)));
    }

    @Override
    public nsIDOMNode replaceChild(nsIDOMNode newChild, nsIDOMNode oldChild) {
        return of(node.replaceChild(dom(newChild), dom(oldChild)));
    }

    @Override
    public nsIDOMNode removeChild(nsIDOMNode oldChild) {
        return of(node.removeChild(dom(oldChild)));
    }

    @Override
    public nsIDOMNode appendChild(nsIDOMNode newChild) {
        return of(node.appendChild(dom(newChild)));
    }

    @Override
    public String getTextContent() {
        return node.getTextContent();
    }

    @Override
    public void setTextContent(String textContent) {
        node.setTextContent(textContent);
    }

    @Override
    public int compareDocumentPosition(nsIDOMNode other) {
        return node.compareDocumentPosition(dom(other));
    }

    @Override
    public boolean isSameNode(nsIDOMNode other) {
        return node == dom(other);
    }

    /**
     * HtmlUnit has none: from this node's element, or a document's root, up, the namespace of an
     * element of that prefix or of an xmlns attribute.
     */
    @Override
    public String lookupNamespaceURI(String prefix) {
        String declaration = prefix == null ? "xmlns" : "xmlns:" + prefix;
        for (DomNode n = node instanceof SgmlPage ? ((SgmlPage) node).getDocumentElement() : node; n != null; n = n.getParentNode()) {
            if (n instanceof DomElement) {
                DomElement element = (DomElement) n;
                if (element.getNamespaceURI() != null && Objects.equals(prefix, element.getPrefix())) {
                    return element.getNamespaceURI();
                } else if (element.hasAttribute(declaration)) {
                    return element.getAttribute(declaration).isEmpty() ? null : element.getAttribute(declaration);
                }
            }
        }
        return null;
    }

    /** Of elements and documents (nsIDOMNodeSelector). */
    public nsIDOMElement querySelector(String selectors) {
        return (nsIDOMElement) of(node.querySelector(selectors));
    }

    public nsIDOMNodeList querySelectorAll(String selectors) {
        return list(node.querySelectorAll(selectors));
    }

    @Override
    EventTarget target() {
        return node.getScriptableObject();
    }

    @Override
    SgmlPage page() {
        return node.getPage();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HtmlUnitNode && ((HtmlUnitNode) o).node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }

    @Override
    public String toString() {
        return node.toString();
    }

    /** Mozilla's XML serializer; HtmlUnit's markup comes indented, one node a line. */
    static final class Serializer extends XPCOMObject implements nsIDOMSerializer {
        @Override
        public String serializeToString(nsIDOMNode root) {
            return dom(root).asXml();
        }
    }
}
