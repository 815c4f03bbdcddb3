/*
 * Stand-in for JavaXPCOM's nsIDOMXPathEvaluator (XULRunner, served nowhere): the members called
 * here; the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMXPathEvaluator extends nsISupports {

    String NS_IDOMXPATHEVALUATOR_IID = "{75506f8a-b504-11d5-a7f2-ca108ab8b6fc}";

    nsIDOMXPathNSResolver createNSResolver(nsIDOMNode nodeResolver);
    nsISupports evaluate(String expression, nsIDOMNode contextNode, nsIDOMXPathNSResolver resolver,
            int type, nsISupports result);
}
