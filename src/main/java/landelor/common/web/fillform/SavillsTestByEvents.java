package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

public class SavillsTestByEvents
{

	/**
	 * Same field as the click-event variant, but typeAndEnter submits "OX" with Enter instead of
	 * choosing a suggestion.
	 */
	public static void main(String[] args) throws InterruptedException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
		
		// navigate to the page
		browser.navigate("http://residentialsearch.savills.co.uk/");
		
		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		// get the search field
		DOMElement searchField = (DOMElement) document.getElementsByName("rsc_location").item(0);
		
		// set the search query
		searchField.typeAndEnter("OX");
	}

	
	
}
