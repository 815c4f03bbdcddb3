/*
 * Loads createNode.html from the classpath, then builds a div with text and absolute-positioned,
 * semi-transparent red styling. The div is appended to the first body element of the loaded
 * document.
 */
package landelor.common.web.dom;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;

import java.net.URISyntaxException;

public class CreateNodeTest {

    public static void main(String[] args) throws URISyntaxException {
        WebBrowser browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.SWT_MOZILLA, true);
        // getResource looks in this class's package. toURI can throw URISyntaxException, which
        // main declares.
        String url = CreateNodeTest.class.getResource("createNode.html").toURI().toString();
        browser.navigate(url);
        DOMDocument document = browser.getContentDOMWindow().getDocument();
        
       DOMElement overlayNode = document.createElement("div");
       overlayNode.setTextContent("Hi there and greetings!");
       // Each style is set through setProperty on the object returned by getComputedStyle.
       overlayNode.getComputedStyle().setProperty("position", "absolute");
       overlayNode.getComputedStyle().setProperty("pointer-events", "none"); 
       overlayNode.getComputedStyle().setProperty("top", "15px");
       overlayNode.getComputedStyle().setProperty("left", "10px");
       overlayNode.getComputedStyle().setProperty("background-color", "red");
       overlayNode.getComputedStyle().setProperty("opacity", "0.6");
       overlayNode.getComputedStyle().setProperty("height", "30px");
       overlayNode.getComputedStyle().setProperty("z-Index", "10");
       // item(0) is the first body element found by tag name.
       document.getElementsByTagName("body").item(0).appendChild(overlayNode);
    }

}
