/*
 * Stand-in for JavaXPCOM's nsIDOMNode (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMNode extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMNODE_IID = "{nsIDOMNode}";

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
