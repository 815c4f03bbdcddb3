/*
 * JUnit test that loads a reasoning result from listing.dlv and the page listing.html into an
 * HtmlUnit browser, then checks the data area, records and attributes built from them. It also
 * flips the configured domain to check that the attributes found for a record depend on it.
 */
package landelor.common.pagemodel;

import static org.junit.Assert.assertEquals;

import landelor.common.utils.Helpers;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;

import it.unical.mat.wrapper.Model;

import java.io.File;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.Test;

/**
 * A page model assembled from the result model in listing.dlv and the page listing.html.
 */
public class PageModelTest {

    @Test
    public void dataAreaOfRecordsOfAttributes() throws Exception {
        // The result model is read from a resource file next to this class.
        Model result = Helpers.getModelFromFile(new File(getClass().getResource("listing.dlv").toURI()));
        XMLConfiguration config = new XMLConfiguration("landelor-configuration.xml");
        WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.HTMLUNIT);
        try {
            browser.navigate(getClass().getResource("listing.html").toString());
            // e9 is div#list; r3 belongs to another area, bathrooms are no real-estate attribute
            DataArea area = new DataArea("da1", "e9", result, browser, config);
            assertEquals("list", ((DOMElement) area.getNode()).getAttribute("id"));
            // The second record's last attribute has no node, which is printed as "attribute node
            // is null".
            assertEquals("[Record{recordnode=DIV, id=e10, attributes=["
                    + "Attribute{attribute node=P, attribute text=250000, name=price, values=250000, features={}}, "
                    + "Attribute{attribute node=P, attribute text=3 beds, name=bedrooms, values=3, features={}}]}, "
                    + "Record{recordnode=DIV, id=e20, attributes=["
                    + "Attribute{attribute node=P, attribute text=120000, name=price, values=120000, features={}}, "
                    + "Attribute{attribute node is null=, name=price, values=5, features={}}]}]",
                    area.getRecords().toString());
            // The attribute without a node is left out here, so the second record has one
            // attribute node.
            assertEquals(1, area.getRecords().get(1).getAttributeNodes().size());
            // used cars have no bedrooms
            config.setProperty("analyzer.form.domain.real-estate", false);
            config.setProperty("analyzer.form.domain.used-cars", true);
            assertEquals(1, new Record("r1", "e10", result, browser, config).getAttributes().size());
        } finally {
            // Closing in finally frees the browser even when an assertion fails.
            browser.close();
        }
    }
}
