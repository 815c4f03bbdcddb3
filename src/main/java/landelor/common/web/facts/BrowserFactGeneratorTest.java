/*
 * JUnit tests for BrowserFactGenerator on an SWT_MOZILLA browser. One checks that all four fact
 * types start enabled, that disableAllFactTypes clears them and that enableFactTypes turns one
 * back on. The other two navigate to Google and print every atom returned by invoke, with and
 * without CSS facts. Each test creates its own browser and closes it at the end.
 */
package landelor.common.web.facts;

import landelor.common.web.BrowserFactGenerator;
import landelor.common.web.BrowserFactGenerator.FactType;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import it.unical.mat.dlv.program.Atom;
import it.unical.mat.dlv.program.NormalAtom;

import java.util.Collection;
import java.util.Set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrowserFactGeneratorTest {

    @Test
    public void testFactTypeSettings() {
        final WebBrowser webBrowser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);
        BrowserFactGenerator browserFactGenerator = new BrowserFactGenerator(webBrowser);
        assertTrue(browserFactGenerator.isEnabledFactType(FactType.ATTRIBUTE));
        assertTrue(browserFactGenerator.isEnabledFactType(FactType.CSS));
        assertTrue(browserFactGenerator.isEnabledFactType(FactType.TEXT));
        assertTrue(browserFactGenerator.isEnabledFactType(FactType.ELEMENT));
        browserFactGenerator.disableAllFactTypes();
        assertFalse(browserFactGenerator.isEnabledFactType(FactType.ATTRIBUTE));
        assertFalse(browserFactGenerator.isEnabledFactType(FactType.CSS));
        assertFalse(browserFactGenerator.isEnabledFactType(FactType.TEXT));
        assertFalse(browserFactGenerator.isEnabledFactType(FactType.ELEMENT));
        // Only ATTRIBUTE is turned back on, and the other three types are not checked afterwards.
        browserFactGenerator.enableFactTypes(FactType.ATTRIBUTE);
        assertTrue(browserFactGenerator.isEnabledFactType(FactType.ATTRIBUTE));
        webBrowser.close();
    }

    @Test
    public void testInvokeGoogle() {
        final WebBrowser webBrowser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);
        BrowserFactGenerator browserFactGenerator = new BrowserFactGenerator(webBrowser);
        webBrowser.navigate("www.google.com");
        // invoke returns a map whose values are sets of atoms; only the values are printed, set by
        // set, and the keys are ignored.
        Collection<Set<NormalAtom>> model = browserFactGenerator.invoke("d1").values();
        for (Set<NormalAtom> set : model) {
            for (Atom atom : set) {
                System.out.println(atom.toString());
            }
        }
        webBrowser.close();
    }

    @Test
    public void testInvokeGoogleWithoutCSS() {
        final WebBrowser webBrowser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);
        BrowserFactGenerator browserFactGenerator = new BrowserFactGenerator(webBrowser);
        // CSS is disabled before invoke, so this run differs from testInvokeGoogle only in that
        // fact type; the output is printed, not asserted.
        browserFactGenerator.disableFactTypes(FactType.CSS);
        webBrowser.navigate("www.google.com");
        Collection<Set<NormalAtom>> model = browserFactGenerator.invoke("d1").values();
        for (Set<NormalAtom> set : model) {
            for (Atom atom : set) {
                System.out.println(atom.toString());
            }
        }
        webBrowser.close();
    }

}
