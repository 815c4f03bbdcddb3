/*
 * Navigates an SWT_MOZILLA browser to a remote page, takes the content window's document and
 * registers a scroll listener on it that prints the enclosing window's horizontal and vertical
 * scroll offsets. A second helper registers mouse-wheel and scroll listeners that print the same
 * offsets for whatever target it is given.
 */
package landelor.common.web.event;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEvent;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.event.DOMEventTarget;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.net.URISyntaxException;

/**
 * Test scrolling of body
 */
@SuppressWarnings("unused")
public class ScrollingEventDemoTest {

    public static void main(String[] args) throws InterruptedException, URISyntaxException {
        WebBrowser browser = BrowserFactory.newWebBrowser(Engine.SWT_MOZILLA, true);
        String url = "http://www.bbc.co.uk";
        browser.navigate(url, true);

        DOMDocument d = browser.getContentDOMWindow().getDocument();
        addEventsOnDocument(d);
    }

    /**
     * The listener reaches the window by casting the event target to DOMDocument, so it relies on
     * the target being the document itself; a target of another type throws ClassCastException
     * inside the handler.
     */
    private static void addEventsOnDocument(DOMEventTarget d) {

        // The false third argument registers for the target and bubbling phases rather than
        // capture, as in DOM addEventListener.
        d.addEventListener("scroll", new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                System.out.println("scroll on Document");
                DOMWindow target = ((DOMDocument) evt.getTarget()).getEnclosingWindow();

                System.out.print(" win scroll X:" + target.getScrollX());
                System.out.println(" win scroll Y:" + target.getScrollY());
            }
        }, false);
    }

    /**
     * Both listeners find the window the same way, by casting the event target to DOMDocument and
     * calling getEnclosingWindow, so they expect the document as the target.
     */
    private static void addEventsOnWindow(DOMEventTarget d) {

        d.addEventListener("DOMMouseScroll", new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                System.out.print("DOMMouseScroll on Window");

                DOMWindow target = ((DOMDocument) evt.getTarget()).getEnclosingWindow();

                System.out.print(" win scroll X:" + target.getScrollX());
                System.out.println(" win scroll Y:" + target.getScrollY());
            }
        }, false);

        d.addEventListener("scroll", new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                System.out.println("scroll on Window");

                DOMWindow target = ((DOMDocument) evt.getTarget()).getEnclosingWindow();

                System.out.print(" win scroll X:" + target.getScrollX());
                System.out.println(" win scroll Y:" + target.getScrollY());
            }
        }, false);
    }

}
