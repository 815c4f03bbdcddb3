package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

/**
 * Set the search query on Google via {@link DOMElement#typeAndEnter(String)}.
 */
public class FillGoogleTestByEvents
{
	/**
	 * Types the query into the first element named "q" and submits with Enter, driving the page
	 * through key events.
	 */
	public static void main(String[] args) throws InterruptedException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
		
		// navigate to the page
		browser.navigate("http://www.google.com");
		
		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		// get the search field
		DOMElement searchField = (DOMElement) document.getElementsByName("q").item(0);
		
		// set the search query
		searchField.typeAndEnter("Oxford");
	}

	
	
}
