/*
 * Tests the HTMLUNIT engine of BrowserFactory against the page.html resource. Each test opens a
 * new browser on that page, loaded through a plain file path, and closes it afterwards. The tests
 * cover URL handling, lookups returning equal wrappers, XPath results and errors, tree edits,
 * computed style and boxes, and form typing and submission. They also cover clicks that open or
 * reuse windows, listeners and fired events, the fact walk, and dialogs routed to a
 * DialogsService. Many checks read the page's log element, which the page's scripts fill.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.ANY_TYPE;
import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.ORDERED_NODE_SNAPSHOT_TYPE;
import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.STRING_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.InspectorDialogService;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMDocument.CRITERIA;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEvent;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;
import landelor.common.web.dom.xpath.DOMXPathException;
import landelor.common.web.dom.xpath.DOMXPathResult;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The HTMLUNIT engine of BrowserFactory on page.html: what it reads of a page, and what a
 * user's actions do there.
 */
public class HTMLUnitBrowserTest {

    private WebBrowser browser;
    private DOMDocument document;

    @Before
    public void load() throws Exception {
        browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.HTMLUNIT);
        // a file path, as a user types it
        document = browser.navigate(new File(getClass().getResource("page.html").toURI()).getPath()).getDocument();
    }

    @After
    public void close() {
        // Closing in @After releases the engine even when a test fails.
        browser.close();
    }

    /**
     * Trimmed text of the element with id log in the given window's document, where the page's
     * scripts write their results.
     */
    private String log(DOMWindow window) {
        return window.getDocument().getElementById("log").getTextContent().trim();
    }

    @Test
    public void navigateTakesWhatAUserTypes() {
        assertEquals("http://www.google.com", HTMLUnitBrowser.toURL("www.google.com").toString());
        assertEquals("ftp://h/x", HTMLUnitBrowser.toURL("ftp://h/x").toString());
        assertEquals("Page", document.getElementsByTagName("title").item(0).getTextContent());
        // false skips waiting for the load; the returned window becomes the browser's content
        // window.
        DOMWindow window = browser.navigate(getClass().getResource("page.html") + "?again", false);
        // log shows the query string the page was loaded with.
        assertEquals("?again", log(window));
        assertEquals(window, browser.getContentDOMWindow());
    }

    @Test
    public void queriesFindTheSameNode() {
        DOMElement box = document.getElementById("box");
        // Two separate lookups give wrappers with equal hash codes that compare equal.
        assertEquals(box.hashCode(), document.getElementById("box").hashCode());
        assertEquals(box, document.selectElementBy(CRITERIA.id, "box"));
        assertEquals(box, document.selectElementBy(CRITERIA.css, "div.c"));
        assertEquals(box, document.selectElementBy(CRITERIA.xpath, "//div[@id='box']"));
        assertEquals(box, document.selectElementBy(CRITERIA.tagname, "div"));
        // xy takes the coordinates as one string such as 10, 10, which lies in the box; 60, 10
        // hits the b inside it.
        assertEquals(box, document.selectElementBy(CRITERIA.xy, "10, 10"));
        assertEquals(box.querySelector("b"), document.elementByPosition(60, 10));
        assertEquals(document.getElementById("q"), document.selectElementBy(CRITERIA.name, "q"));
        assertEquals(2, document.querySelectorAll("a").getLength());
        assertNull(document.getElementById("none"));
        DOMNode root = document.getDocumentElement();
        // The document element's parent wraps the document itself, named #document.
        assertEquals(document, root.getParentNode());
        assertEquals("#document", root.getParentNode().getNodeName());
    }

    @Test
    public void xpathEvaluator() {
        DOMXPathEvaluator xpath = document.getXPathEvaluator();
        // count() yields a number; a delta of 0 requires exactly 2.
        assertEquals(2, xpath.evaluate("count(//a)", document, null, ANY_TYPE, null).getNumberValue(), 0);
        assertEquals("Page", xpath.evaluate("//title", document, null, STRING_TYPE, null).getStringValue());
        // createExpression compiles the path once. snapshotItem(1) is the second a in document
        // order, the one with id blank.
        assertEquals(document.getElementById("blank"), ((DOMXPathResult) xpath.createExpression("//a", null)
                .evaluate(document, ORDERED_NODE_SNAPSHOT_TYPE, null)).snapshotItem(1));
        try {
            // Asking for a node-set as a string throws TYPE_ERR instead of converting it.
            xpath.evaluate("//a", document, null, ANY_TYPE, null).getStringValue();
            fail("nodes are no string");
        } catch (DOMXPathException e) {
            assertEquals(DOMXPathException.TYPE_ERR, e.code);
        }
        try {
            // A syntax error surfaces as INVALID_EXPRESSION_ERR when evaluated.
            xpath.evaluate("//a[", document, null, ANY_TYPE, null);
            fail("not an expression");
        } catch (DOMXPathException e) {
            assertEquals(DOMXPathException.INVALID_EXPRESSION_ERR, e.code);
        }
    }

    @Test
    public void treeEditsAndText() {
        DOMElement box = document.getElementById("box");
        assertEquals("DIV", box.getNodeName());
        assertEquals("div", box.getLocalName());
        // The box starts with its Hello text, before the b element.
        assertEquals(DOMNode.Type.TEXT, box.getFirstChild().getNodeType());
        assertEquals("Hello <b>world</b>", box.getInnerHTML());
        assertEquals("c", box.getAttributes().getNamedItem("class").getNodeValue());
        assertNull(box.getAttribute("title"));
        // A text node has no attribute map, so the result is null.
        assertNull(box.getFirstChild().getAttributes());
        DOMElement added = document.createElement("span");
        added.setTextContent("new");
        added.setAttribute("title", "t");
        assertEquals(added, box.appendChild(added));
        // Text content joins all descendant text without separators.
        assertEquals("Hello worldnew", box.getTextContent());
        assertTrue(box.isDescendant(added) && !added.isDescendant(box));
        DOMElement first = document.createElement("i");
        // Inserting before the current first child makes i the new first child.
        box.insertBefore(first, box.getFirstChild());
        assertEquals(box.getFirstChild(), first);
        box.replaceChild(document.createElement("u"), first);
        assertEquals("U", box.getFirstChild().getNodeName());
        // This removes the appended span, which leaves b as the last child.
        box.removeChild(box.getLastChild());
        assertEquals("b", box.getLastChild().getLocalName());
        assertEquals("t", added.getAttribute("title"));
        added.removeAttribute("title");
        assertNull(added.getAttribute("title"));
    }

    @Test
    public void styleVisibilityAndBoxes() {
        DOMElement box = document.getElementById("box");
        assertEquals("rgb(255, 0, 0)", box.getComputedStyle().getPropertyValue("color"));
        // setProperty on the computed style writes into the inline style attribute with the name
        // lower-cased, yet background-color then reads back as rgb(255, 0, 0).
        box.getComputedStyle().setProperty("Background-Color", "red");
        assertTrue(box.getAttribute("style").endsWith("background-color: red;"));
        assertEquals("rgb(255, 0, 0)", box.getComputedStyle().getPropertyValue("background-color"));
        assertTrue(box.isVisible());
        DOMElement gone = document.getElementById("gone");
        // An element hidden by style reports invisible, and so does its text child, which takes
        // its visibility from the parent.
        assertFalse(gone.isVisible() || gone.getFirstChild().isVisible());
        DOMBoundingClientRect rect = box.getBoundingClientRect();
        // Order is left, top, right, bottom, width and height, truncated to int: 8 + 100 = 108 and
        // 8 + 20 = 28.
        assertEquals("8 8 108 28 100 20", (int) rect.getLeft() + " " + (int) rect.getTop() + " "
                + (int) rect.getRight() + " " + (int) rect.getBottom() + " "
                + (int) rect.getWidth() + " " + (int) rect.getHeight());
    }

    @Test
    public void formFilledByTypingIsSubmitted() {
        // type appends to the field's current value. typeAndEnter then appends c and submits,
        // giving q=abc.
        document.getElementById("q").type("ab");
        DOMWindow window = document.getElementById("q").typeAndEnter("c");
        assertEquals("?q=abc", log(window));
        window.getDocument().getElementById("q").type("x");
        // submit returns the window that shows the response.
        window = window.getDocument().getElementById("form").htmlUtil().asHTMLForm().submit();
        assertEquals("?q=x", log(window));
        // The input is not a form, so its form view is null.
        assertNull(document.getElementById("q").htmlUtil().asHTMLForm());
    }

    @Test
    public void clicksReturnTheWindowThatResults() {
        // A link that opens a new window: click returns that window, flagged as just opened and
        // distinct from the content window.
        DOMWindow opened = document.getElementById("blank").click();
        assertTrue(opened.isJustOpened());
        assertEquals("?blank", log(opened));
        assertFalse(opened.equals(browser.getContentDOMWindow()));
        // A link that stays in the same window returns a window not flagged as just opened.
        DOMWindow same = document.getElementById("same").click();
        assertFalse(same.isJustOpened());
        assertEquals("?same", log(same));
        // The boolean result of click(false) is false for the box and true for the link.
        assertFalse(same.getDocument().getElementById("box").click(false));
        assertTrue(same.getDocument().getElementById("same").click(false));
    }

    @Test
    public void listenersAndFiredEvents() {
        List<String> seen = new ArrayList<String>();
        DOMEventListener listener = new DOMEventListener() {
            @Override
            public void handleEvent(DOMEvent evt) {
                seen.add(evt.getType() + " " + ((DOMNode) evt.getTarget()).getNodeName());
            }
        };
        DOMElement box = document.getElementById("box");
        box.addEventListener("click", listener, false);
        document.addEventListener("click", listener, false);
        // Clicking the box fires the box listener and then the document listener by bubbling, both
        // with target DIV.
        box.click();
        // sendClick at 60, 10 lands on the b inside the box, so both listeners see target B.
        box.sendClick(60, 10);
        box.removeEventListener("click", listener, false);
        // With the box listener removed only the document listener fires; after removing that one
        // too, nothing is recorded.
        box.click();
        document.removeEventListener("click", listener, false);
        box.click();
        assertEquals("[click DIV, click DIV, click B, click B, click DIV]", seen.toString());

        // A document listener receives scroll events and reads scrollX from the target document's
        // window.
        document.addEventListener("scroll", evt -> seen.add("scrolled to "
                + ((DOMDocument) evt.getTarget()).getEnclosingWindow().getScrollX()), false);
        // Clicking the scroll element makes the page scroll to x 30.
        document.getElementById("scroll").click();
        assertEquals("scrolled to 30", seen.get(seen.size() - 1));

        DOMElement keys = document.getElementById("keys");
        // Each fired or simulated event makes the page append to log, so the expected string lists
        // the events in call order.
        keys.fireKeyboardEvent("keypress", 'g');
        keys.fireFocusEvent("focus");
        keys.fireMouseEvent("mouseover");
        keys.mouseover();
        keys.focus();
        assertEquals("keypressg focus over over focus", log(browser.getContentDOMWindow()));
    }

    @Test
    public void walkGivesFactsOfThePage() throws Exception {
        StringWriter out = new StringWriter();
        // This overload walks from the document element using the settings of
        // landelor-configuration.xml.
        DOMWalkerBrowserBacked walker = browser.getDOMWalker(new PrologFactSerializer(out));
        walker.registerElementVisitor("d1");
        walker.registerCSSPropertyVisitor("d1");
        walker.doWalk();
        // the div#box is the walk's 17th label; the style element (e7) has no css facts
        for (String fact : new String[] {"html_element(e1,1,", ",0,html,d1).", "html_element(e17,17,24,16,div,d1).",
                "css(e17,color,\"rgb(255, 0, 0)\").", "css(e17,font_size,\"16px\").", "box(e17,8,8,108,28,100,20)."}) {
            assertTrue(fact + " in\n" + out, out.toString().contains(fact));
        }
        // The style element gets no css facts.
        assertFalse(out.toString().contains("css(e7,"));
    }

    @Test
    public void dialogsGoToTheService() {
        List<String> alerts = new ArrayList<String>();
        // The subclass records each alert text, then calls super so that the alert is still
        // logged.
        browser.setDialogsService(new InspectorDialogService() {
            @Override
            public void alert(DOMWindow parent, String dialogTitle, String text) {
                alerts.add(text);
                super.alert(parent, dialogTitle, text);
            }
        });
        document.getElementById("ask").click();
        assertEquals("[hi]", alerts.toString());
        // log shows true from the accepted confirm and dflt, the prompt default that the service
        // returns unchanged.
        assertEquals("true:dflt", log(browser.getContentDOMWindow()));
    }
}
