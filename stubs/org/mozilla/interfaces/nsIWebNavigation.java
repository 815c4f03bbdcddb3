/*
 * Stand-in for JavaXPCOM's nsIWebNavigation (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIWebNavigation extends nsISupports {

    String NS_IWEBNAVIGATION_IID = "{nsIWebNavigation}";

    /** Loads the page before it returns. */
    void loadURI(String uri);
}
