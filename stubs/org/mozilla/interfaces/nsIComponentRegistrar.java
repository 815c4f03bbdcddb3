/*
 * Stand-in for JavaXPCOM's nsIComponentRegistrar (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIComponentRegistrar extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_ICOMPONENTREGISTRAR_IID = "{nsIComponentRegistrar}";

    void registerFactory(String cid, String className, String contractID, nsIFactory factory);
    void unregisterFactory(String cid, nsIFactory factory);
}
