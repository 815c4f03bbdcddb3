/*
 * Navigates with a second argument of true and prints the bounding rectangles of the elements with
 * ids lyt_lge and mainSearch. The browser is closed afterwards.
 */
package landelor.common.web.dom;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;

import java.net.URISyntaxException;

public class CssBoxPositionTest {

    public static void main(String[] args) throws URISyntaxException {
        WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA, true);
        browser.navigate("http://www.christieuk.com/SearchInitiate.aspx", true);
        DOMDocument document = browser.getContentDOMWindow().getDocument();
        DOMElement e = document.getElementById("lyt_lge");
        System.out.println(e.getBoundingClientRect());
        e = document.getElementById("mainSearch");
        System.out.println(e.getBoundingClientRect());
        browser.close();
    }

}
