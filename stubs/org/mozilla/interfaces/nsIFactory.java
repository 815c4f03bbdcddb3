/*
 * Stand-in for JavaXPCOM's nsIFactory (XULRunner, served nowhere): the members called here; the
 * stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIFactory extends nsISupports {

    String NS_IFACTORY_IID = "{nsIFactory}";

    nsISupports createInstance(nsISupports outer, String iid);
}
