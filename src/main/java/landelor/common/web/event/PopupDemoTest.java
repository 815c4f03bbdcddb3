/*
 * Loads the event.html resource in an SWT_MOZILLA browser, then listens on the content window for
 * modal-dialog and popup events and prints each event's type. The listeners are added after
 * navigate, so they receive only events fired once they are registered.
 */
package landelor.common.web.event;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEvent;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.net.URISyntaxException;

/**
 * Prints modal dialog and popup window events of a page
 */
@SuppressWarnings("unused")
public class PopupDemoTest {

    public static void main(String[] args) throws InterruptedException, URISyntaxException {
        WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
        // getResource looks for event.html beside this class on the classpath; if it is absent the
        // null result makes toURI throw a NullPointerException.
        String url = PopupDemoTest.class.getResource("event.html").toURI().toString();
        browser.navigate(url, false);
        
        DOMWindow w = browser.getContentDOMWindow();
        w.addEventListener("DOMWillOpenModalDialog", new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                System.out.println(evt.getType());
            }
        }, false);
        
        w.addEventListener("PopupWindow", new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                System.out.println(evt.getType());
            }
        }, false);
       
    }

}
