/*
 * Navigates an SWT_MOZILLA browser to a remote page, walks its DOM under context d1 with element,
 * attribute, text and CSS-property visitors, and prints the Prolog facts the serializer wrote.
 * Unlike processSite in the shared test base, it also registers the CSS-property visitor.
 */
package landelor.common.web.facts;

import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

public class BSpokePropertyTest {

    protected static Configuration config;

    static {
        try {
            // If loading fails, config stays null and main passes that null to the serializer
            // unchanged.
            config = new XMLConfiguration("landelor-configuration.xml");
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws ConfigurationException, IOException {

        WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA);
        String url = "http://bspokeproperty.com/html/sales.php";
        browser.navigate(url);

        StringWriter w = new StringWriter();
        DOMWalkerBrowserBacked walker = browser.getDOMWalker(new PrologFactSerializer(w, config));

        String context = "d1";
        walker.registerElementVisitor(context);
        walker.registerAttributeVisitor(context);
        walker.registerTextVisitor(context);

        walker.registerCSSPropertyVisitor(context);

        walker.doWalk();

        System.out.println(w.toString());
    }

}
