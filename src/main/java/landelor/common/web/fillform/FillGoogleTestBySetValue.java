package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

/**
 * This test uses {@link DOMElement#setAttribute(String, String)} to set the value of forms.
 */
public class FillGoogleTestBySetValue
{
	/**
	 * Fills the first element named "q" by writing its value attribute, then submits by clicking
	 * the first element named "btnG" instead of pressing Enter.
	 */
	public static void main(String[] args) throws InterruptedException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
		
		// navigate to the page
		browser.navigate("http://www.google.com");
		
		//
		// Send the search request
		//
		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		// get the search field
		DOMElement searchField = (DOMElement) document.getElementsByName("q").item(0);
		
		// set the search query
		searchField.setAttribute("value", "Oxford");
		
		// click  the search button
		DOMElement searchButton = (DOMElement) document.getElementsByName("btnG").item(0);
		searchButton.click();
		
	}
}
