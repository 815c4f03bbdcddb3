/*
 * Stand-in for JavaXPCOM's nsIDOMDocument (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMDocument extends nsIDOMNode {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMDOCUMENT_IID = "{nsIDOMDocument}";

    nsIDOMElement getDocumentElement();
    nsIDOMElement getElementById(String elementId);
    nsIDOMNodeList getElementsByTagName(String tagname);
    nsIDOMElement createElement(String tagName);
    nsIDOMElement elementFromPoint(int x, int y);
}
