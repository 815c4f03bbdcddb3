/*
 * Loads a local input page, fires a keypress of 'g' at the element with id myInput, then reads
 * that element's value attribute through the window the call returns and prints it.
 */
package landelor.common.web.event;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.net.URISyntaxException;

/**
 * Demonstrates the use of typing with WebBrowser
 */
@SuppressWarnings("unused")
public class TypingDemoTest {

    public static void main(String[] args) throws InterruptedException, URISyntaxException {

        WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
        String url = TypingDemoTest.class.getResource("inputTextValue.html").toURI().toString();
        browser.navigate(url);
        String value;

        DOMWindow win3 =
            browser.getContentDOMWindow().getDocument().getElementById("myInput").fireKeyboardEvent(
                "keypress", 'g');
        // Fetches the element again from the returned window's document rather than reusing the
        // earlier lookup.
        value = win3.getDocument().getElementById("myInput").getAttribute("value");
        System.out.println(value);

    }

}
