/*
 * Opens a property site in a Mozilla-engine browser after setting up log4j from a local properties
 * file. It clicks the search submit button, then clicks a location refinement and the filter
 * button on the results page, and prints END.
 */
package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import org.apache.log4j.PropertyConfigurator;

public class ScottFraserFillFormTest
{

	public static void main(String[] args) throws InterruptedException
	{
		// set the logger up first
		PropertyConfigurator.configure("log4j.properties");
				
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);

		// go to the search page:
		browser.navigate("http://www.scottfraser.co.uk/");

		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();

		DOMElement searchButton = document.getElementById("_submit");
		searchButton.click(true);

		// The submit click loads a new page, so the document is fetched again before looking up
		// the refinement and filter elements.
		document = browser.getContentDOMWindow().getDocument();
		DOMElement refine = document.getElementById("location_189");
		refine.click(true);

		DOMElement filterRes = document.getElementById("filterResults");
		filterRes.click(true);

		System.out.println("END");
	}
}
