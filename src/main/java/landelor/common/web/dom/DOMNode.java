/*
 * Engine-neutral view of a page node. It reads type, name, value, text and attributes, walks to
 * parent, children and siblings, edits the tree, evaluates XPath and checks visibility and
 * document position. It also listens to events through DOMEventTarget.
 */
package landelor.common.web.dom;

import landelor.common.web.dom.event.DOMEventTarget;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

/**
 * A node of the page; two wrappers of the same node are equal.
 */
public interface DOMNode extends DOMEventTarget {

    /**
     * The constants follow the DOM node type codes in order, so code n maps to values()[n - 1];
     * the Mozilla wrapper relies on this.
     */
    public enum Type {
        ELEMENT, ATTRIBUTE, TEXT, CDATA_SECTION, ENTITY_REFERENCE, ENTITY, PROCESSING_INSTRUCTION,
        COMMENT, DOCUMENT, DOCUMENT_TYPE, DOCUMENT_FRAGMENT, NOTATION
    }

    public Type getNodeType();

    public DOMNodeList getChildNodes();

    public String getNodeValue();

    public DOMNode getParentNode();

    public String getLocalName();

    /**
     * Null for nodes that are not elements.
     */
    public DOMNamedNodeMap<DOMNode> getAttributes();

    public String getNodeName();

    public String toPrettyHTML();

    public String getTextContent();

    public boolean isDescendant(DOMNode node);

    public boolean isVisible();

    public DOMXPathEvaluator getXPathEvaluator();

    /**
     * Returns the DOM position bit mask of other relative to this node; isDescendant tests its
     * CONTAINED_BY bit.
     */
    public short compareDocumentPosition(DOMNode other);

    public DOMDocument getOwnerDocument();

    public boolean isSameNode(DOMNode other);

    public DOMNode appendChild(DOMNode newChild);

    public DOMNode removeChild(DOMNode child);

    public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild);

    public DOMNode insertBefore(DOMNode newChild, DOMNode refChild);

    public void setTextContent(String text);

    public DOMNode getPreviousSibling();

    public DOMNode getNextSibling();

    public DOMNode getLastChild();

    public DOMNode getFirstChild();
}
