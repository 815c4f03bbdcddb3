/*
 * Loads a page in an SWT Mozilla browser and prints how many anchors it has. Then, for each anchor
 * that carries an href attribute, it prints "not visible" when isVisible reports false.
 */
package landelor.common.web.fillform;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.impl.BrowserFactory;

public class VisibilityTest {
	
	public static void main(final String[] args) throws InterruptedException {
		
		final String url = "http://bspokeproperty.com/html/salessearchresults.php";
		
		WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA, true);
		
		//Go to the property web page.
		browser.navigate(url);
		DOMDocument document = browser.getContentDOMWindow().getDocument();
		
		DOMNodeList links = document.getElementsByTagName("a");
		System.out.println(links.getLength());
		for (int i = 0; i < links.getLength(); i++) {
			DOMNode link = links.item(i);
			DOMNamedNodeMap attrs = link.getAttributes();
			// Anchors without an href attribute are skipped, so they are never checked for
			// visibility.
			if(attrs.getNamedItem("href")!=null)
				if(!link.isVisible()) System.out.println("not visible");
		}
	}
}
