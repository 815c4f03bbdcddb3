/*
 * Loads a page from the classpath into a browser built on the SWT Mozilla engine, calls the fact
 * generator with "d1" once navigation is done, and prints every atom it returns.
 */
package landelor.common.test;

import landelor.common.web.BrowserFactGenerator;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.HTMLSelectTest;
import landelor.common.web.dom.impl.BrowserFactory;

import it.unical.mat.dlv.program.Atom;
import it.unical.mat.dlv.program.NormalAtom;

import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Set;

public class BrowserTest {
    public static void main(String[] args) throws URISyntaxException {
        WebBrowser webBrowser = BrowserFactory
                .newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA);
        BrowserFactGenerator browserFactGenerator = new BrowserFactGenerator(
                webBrowser);
        // The page is resolved relative to HTMLSelectTest's package, so it must sit beside that
        // class on the classpath; toURI can throw URISyntaxException, which main declares.
        String url = HTMLSelectTest.class.getResource("selectoptions.html")
                .toURI().toString();
        webBrowser.navigate(url, true);
        // Only the map's values are used; its keys are discarded, and each value set's atoms are
        // printed one per line.
        Collection<Set<NormalAtom>> model = browserFactGenerator.invoke("d1")
                .values();
        for (Set<NormalAtom> set : model) {
            for (Atom atom : set)
                System.out.println(atom.toString());
        }
    }
}
