package landelor.common.web.fillform;

import landelor.common.web.FileLogMarker;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.impl.BrowserFactory;

import java.net.URISyntaxException;
import java.net.URL;

import org.apache.log4j.PropertyConfigurator;

public class TripAdvisorTestByEvents {

	/**
	 * Test for the TripAdvisor search field: typing and querySelector methods.
	 * @param args
	 * @throws InterruptedException 
	 * @throws URISyntaxException 
	 */
	public static void main(String[] args) throws InterruptedException, URISyntaxException {

		// log4j.properties is found next to FileLogMarker on the classpath. If it is missing,
		// configure receives null.
		URL configUrl = FileLogMarker.class.getResource("log4j.properties");
		PropertyConfigurator.configure(configUrl);

		WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA, true);
		browser.navigate("http://www.tripadvisor.co.uk/");
		
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		//Tests the type event
		DOMElement searchField = document.getElementById("hacGeo");
		// Focuses the field before typing so the page's autocomplete reacts to the keystrokes.
		searchField.click();
		searchField.type("Londo");

		//CSS selector to select the top element of a list in Drop-down
		DOMElement li = document.querySelector("li[class='autocompleter-selected']");
		li.click();
	}
	
}
