/*
 * Stand-in for JavaXPCOM's nsIDOMHTMLOptionElement (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMHTMLOptionElement extends nsIDOMHTMLElement {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMHTMLOPTIONELEMENT_IID = "{nsIDOMHTMLOptionElement}";

    boolean getDefaultSelected();
    String getText();
    int getIndex();
    boolean getDisabled();
    String getLabel();
    boolean getSelected();
    void setSelected(boolean selected);
    String getValue();
    void setValue(String value);
}
