/*
 * Stand-in for JavaXPCOM's nsIComponentManager (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIComponentManager extends nsISupports {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_ICOMPONENTMANAGER_IID = "{nsIComponentManager}";

    nsISupports createInstanceByContractID(String contractID, nsISupports outer, String iid);
}
