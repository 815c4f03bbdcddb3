/*
 * Stand-in for JavaXPCOM's nsIServiceManager (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIServiceManager extends nsISupports {

    String NS_ISERVICEMANAGER_IID = "{nsIServiceManager}";

    nsISupports getServiceByContractID(String contractID, String iid);
}
