package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

public class FillKayakByEvents
{
	/**
	 * Sets the value attribute of the element with id "destination", then submits by clicking the
	 * element with id "fdimgbutton".
	 */
	public static void main(String[] args) throws InterruptedException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
		
		// navigate to the page
		browser.navigate("http://www.kayak.co.uk/");
		
		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		// get the search field
		DOMElement searchField = document.getElementById("destination");
		
		// set the search query
		searchField.setAttribute("value", "VIE");
		
		// click  the search button
		DOMElement searchButton = document.getElementById("fdimgbutton");
		searchButton.click();
		
	}
}
