/*
 * Opens a local test page in an SWT_MOZILLA browser, runs BrowserFactGenerator.invoke with context
 * d1 and prints every atom of every returned set, leaving the browser open.
 */
package landelor.common.web.facts;

import landelor.common.web.BrowserFactGenerator;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import it.unical.mat.dlv.program.Atom;
import it.unical.mat.dlv.program.NormalAtom;

import java.util.Collection;
import java.util.Set;

public class BrowserTestMain {

    public static void main(String[] args) {
        final WebBrowser webBrowser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);
        BrowserFactGenerator browserFactGenerator = new BrowserFactGenerator(webBrowser);
        webBrowser.navigate(
                "file:///home/user/development/workspaces/landelor.commons/test/landelor/common/web/facts/testpage.html", true);
        // Only the values of the returned map are used; each set is printed atom by atom via
        // toString.
        Collection<Set<NormalAtom>> model = browserFactGenerator.invoke("d1").values();
        for (Set<NormalAtom> set : model) {
            for (Atom atom : set) {
                System.out.println(atom.toString());
            }
        }
    }

}
