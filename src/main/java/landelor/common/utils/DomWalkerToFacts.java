/*
 * Loads the XML configuration, opens a browser, navigates to a page and walks its DOM into a
 * Prolog-style fact set, then prints the first two attributes of one clob_attribute atom. The
 * browser creates the walker, the walker fills the fact set during doWalk, and the facts are read
 * back from the set afterwards.
 */
package landelor.common.utils;

import landelor.common.factsfinder.dom.PrologFactsAsSet;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.impl.BrowserFactory;

import it.unical.mat.dlv.program.NormalAtom;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class DomWalkerToFacts
{
    public static void main(String[] args) throws IOException, ConfigurationException
    {
        Configuration conf = new XMLConfiguration("landelor-configuration.xml");

        // create a Mozilla-backed browser
        WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA);

        browser.navigate("http://www.agency.example");

        PrologFactsAsSet factSet = new PrologFactsAsSet(conf);

        // The walker writes what it visits into factSet, so results are read from factSet after
        // doWalk, not from the walker.
        DOMWalkerBrowserBacked dw = browser.getDOMWalker(factSet);
        String context = "d1";
        // The same context string is given to both the element visitor and the text visitor.
        dw.registerElementVisitor(context);
        dw.registerTextVisitor(context);

        dw.doWalk();

        Map<String, Set<NormalAtom>> facts = factSet.getResultsFacts();

        // Assumes the walk produced at least one clob_attribute atom: a missing key makes get
        // return null, and an empty set makes next throw. With several atoms, which one comes
        // first depends on the set's iteration order.
        NormalAtom clobattr = facts.get("clob_attribute").iterator().next();
        String id = clobattr.attributes().get(0).toString();

        String value = clobattr.attributes().get(1).toString();

        System.out.println(id);
        System.out.println(value);
    }

}
