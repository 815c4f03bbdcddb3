/*
 * Stand-in for JavaXPCOM's nsIPromptService (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIPromptService extends nsISupports {

    String NS_IPROMPTSERVICE_IID = "{nsIPromptService}";

    void alert(nsIDOMWindow parent, String dialogTitle, String text);
    boolean confirm(nsIDOMWindow parent, String dialogTitle, String text);
    boolean prompt(nsIDOMWindow parent, String dialogTitle, String text, String[] value,
            String checkMsg, boolean[] checkState);
}
