/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLDocument (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLDocument extends nsIDOMDocument {

    String NS_IDOMHTMLDOCUMENT_IID = "{a6cf9084-15b3-11d2-932e-00805f8add32}";

    nsIDOMNodeList getElementsByName(String elementName);
}
