/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLSelectElement (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLSelectElement extends nsIDOMHTMLElement {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMHTMLSELECTELEMENT_IID = "{nsIDOMHTMLSelectElement}";

    int getSelectedIndex();
    void setSelectedIndex(int selectedIndex);
    String getValue();
    void setValue(String value);
    long getLength();
    nsIDOMHTMLOptionsCollection getOptions();
    boolean getDisabled();
    boolean getMultiple();
}
