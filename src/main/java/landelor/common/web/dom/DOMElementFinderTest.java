/*
 * Checks round trips through DOMElementFinder on a live listing page. It first reads
 * log4j.properties and landelor-configuration.xml from the working directory. For each title and
 * link element it prints the id from getIdForElement and the node that findNodeByID returns for
 * that id. It then compares the two with equals and prints "NOT the same node!" on a mismatch. The
 * casts assume every node from getElementsByTagName is a DOMElement.
 */
package landelor.common.web.dom;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.utils.DOMElementFinder;

import java.net.URISyntaxException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.PropertyConfigurator;

public class DOMElementFinderTest {

	public static void main(String[] args) throws URISyntaxException,
			ConfigurationException {
		PropertyConfigurator.configure("log4j.properties");
		Configuration config;
		config = new XMLConfiguration("landelor-configuration.xml");
		WebBrowser browser = BrowserFactory.newWebBrowser(
				BrowserFactory.Engine.SWT_MOZILLA, true);
		String url = "http://www.findaproperty.com/searchresults.aspx?edid=00&salerent=1&regionid=018";
		browser.navigate(url, true);
		DOMElementFinder f = new DOMElementFinder(config);
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		// The for-each loop works because DOMNodeList is Iterable.
		for (DOMNode n : document.getElementsByTagName("title")) {
			String id = f.getIdForElement(browser, (DOMElement) n);
			System.out.println(id);
			DOMNode nn = f.findNodeByID(browser, id);
			System.out.println(nn);
			if (!n.equals(nn)) {
				System.out.println("NOT the same node!");
			}
		}
		for (DOMNode n : document.getElementsByTagName("a")) {
			String id = f.getIdForElement(browser, (DOMElement) n);
			System.out.println(id);
			DOMNode nn = f.findNodeByID(browser, id);
			System.out.println(nn);
			if (!n.equals(nn)) {
				System.out.println("NOT the same node!");
			}
		}
		browser.close();
	}
}
