/*
 * Opens a page in the SWT Mozilla engine and waits one second. It then prints the first element
 * with class locationTextBox, or prints nothing when querySelector finds none.
 */
package landelor.common.web.dom;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;

public class CSSSelectorTest {

	public static void main(String[] args) throws InterruptedException {
		WebBrowser browser = BrowserFactory.newWebBrowser(
				BrowserFactory.Engine.SWT_MOZILLA, true);
		browser.navigate("http://www.pap.fr/");
		Thread.sleep(1000);
		DOMElement candidateNode = browser.getContentDOMWindow().getDocument().querySelector(".locationTextBox");  
		if (candidateNode != null) {
			System.out.println(candidateNode);
		}
		
	}
}
