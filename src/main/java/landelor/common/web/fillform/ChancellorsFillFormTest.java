package landelor.common.web.fillform;

import com.google.common.collect.Lists;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.util.List;

/**
 * Fills the postcode, submits the search, then outlines result rows and price labels on the new
 * page.
 */
public class ChancellorsFillFormTest
{

	public static void main(String[] args) throws InterruptedException
	{
		//
		// Create a browser instance.
		//
		WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);

		// navigate to the page
		browser.navigate("http://www.chancellors.co.uk");

		// get the document
		DOMDocument document = browser.getContentDOMWindow().getDocument();

		// get the postcode field.
		DOMElement postcode = document.getElementById("ctl00_SearchControl1_tbPostCode");

		// set the postcode attribute
		postcode.setAttribute("value", "Ox1");

		// get the search button and click
		DOMElement searchButton = document.getElementById("ctl00_SearchControl1_SearchButton");
		// The document is fetched again after this click, because the old reference belongs to the
		// page before submission.
		searchButton.click(true);

		// the page changed: get the new document
		DOMDocument newDoc = browser.getContentDOMWindow().getDocument();

		// get all table rows and change style based on class
		changeStyleForElementsByClassName(newDoc, Lists.newArrayList("ob_gR", "ob_gRA"));

		// get all price elements
		changeStyleForElementsById(newDoc, "PriceLabel");

	}

	private static void changeStyleForElementsByClassName(DOMDocument document, List<String> cssClassNames)
	{

		// Only tr elements are checked.
		DOMNodeList listAElements = document.getElementsByTagName("tr");

		for (int i = 0; i < listAElements.getLength(); i++)
		{
			DOMElement domElement = (DOMElement) listAElements.item(i);

			// The whole class attribute must equal one of the names, so a row with "ob_gR odd" is
			// not matched.
			if (cssClassNames.contains(domElement.getAttribute("class")))
			{
				// set some dummy css prop
				domElement.getComputedStyle().setProperty("border", "5px dotted blue");
			}
		}

	}

	private static void changeStyleForElementsById(DOMDocument document, String toLookup)
	{
		DOMNodeList listAElements = document.getElementsByTagName("span");

		for (int i = 0; i < listAElements.getLength(); i++)
		{
			DOMElement domElement = (DOMElement) listAElements.item(i);

			String attribute = domElement.getAttribute("id");

			// This is a substring test, so an id like "ctl00_PriceLabel3" matches "PriceLabel";
			// spans without an id are skipped.
			if (attribute != null && attribute.contains(toLookup))
			{
				// set some dummy css prop
				domElement.getComputedStyle().setProperty("border", "2px solid green");
			}
		}
	}
}
