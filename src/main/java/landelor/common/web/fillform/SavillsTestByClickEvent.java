package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

public class SavillsTestByClickEvent
{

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
		searchField.type("Lon");
		
		
		// select the a element with
		// id="ui-active-menuitem" and click it.
		DOMElement li = document.querySelector("a[id='ui-active-menuitem']");
		// type leaves the query unsubmitted; the suggestion with id ui-active-menuitem is then
		// chosen by dispatching a click mouse event on it.
		li.fireMouseEvent("click");
		
	}
	
	
	
}
