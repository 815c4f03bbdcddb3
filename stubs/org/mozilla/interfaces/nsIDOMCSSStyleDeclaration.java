/*
 * Stand-in for JavaXPCOM's nsIDOMCSSStyleDeclaration (XULRunner, served nowhere): the members
 * called here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMCSSStyleDeclaration extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMCSSSTYLEDECLARATION_IID = "{nsIDOMCSSStyleDeclaration}";

    String getPropertyValue(String propertyName);
    void setProperty(String propertyName, String value, String priority);
}
