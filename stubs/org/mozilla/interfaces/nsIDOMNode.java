/*
 * Stand-in for JavaXPCOM's nsIDOMNode (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMNode extends nsISupports {

    String NS_IDOMNODE_IID = "{nsIDOMNode}";

    int ELEMENT_NODE = 1;
    int ATTRIBUTE_NODE = 2;
    int TEXT_NODE = 3;
    int CDATA_SECTION_NODE = 4;
    int ENTITY_REFERENCE_NODE = 5;
    int ENTITY_NODE = 6;
    int PROCESSING_INSTRUCTION_NODE = 7;
    int COMMENT_NODE = 8;
    int DOCUMENT_NODE = 9;
    int DOCUMENT_TYPE_NODE = 10;
    int DOCUMENT_FRAGMENT_NODE = 11;
    int NOTATION_NODE = 12;

    String getNodeName();
    String getNodeValue();
    int getNodeType();
    String getLocalName();
    nsIDOMNode getParentNode();
    nsIDOMNodeList getChildNodes();
    nsIDOMNode getFirstChild();
    nsIDOMNode getLastChild();
    nsIDOMNode getPreviousSibling();
    nsIDOMNode getNextSibling();
    nsIDOMNamedNodeMap getAttributes();
    nsIDOMDocument getOwnerDocument();
    nsIDOMNode insertBefore(nsIDOMNode newChild, nsIDOMNode refChild);
    nsIDOMNode replaceChild(nsIDOMNode newChild, nsIDOMNode oldChild);
    nsIDOMNode removeChild(nsIDOMNode oldChild);
    nsIDOMNode appendChild(nsIDOMNode newChild);
    String getTextContent();
    void setTextContent(String textContent);
    int compareDocumentPosition(nsIDOMNode other);
    boolean isSameNode(nsIDOMNode other);
    String lookupNamespaceURI(String prefix);
}
