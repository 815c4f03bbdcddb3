/*
 * Checks that the SWT_MOZILLA engine answers as the HtmlUnit engine does. Each test hands a job to
 * sameOnBothEngines, which runs it once on a fresh browser of each engine, both opened on the same
 * page. It then asserts that the two results are equal. The DOM test collects every answer into
 * one list in a fixed order, so the two engines must agree value by value and in sequence. The
 * describe method feeds that list with a depth-first walk of the whole document.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.ANY_TYPE;
import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.NUMBER_TYPE;
import static landelor.common.web.dom.impl.HtmlUnitXPathEvaluator.ORDERED_NODE_ITERATOR_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import landelor.common.web.BrowserFactGenerator;
import landelor.common.web.InspectorDialogService;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMHTMLSelect;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.event.DOMKeyboardEvent;
import landelor.common.web.dom.event.DOMMouseEvent;
import landelor.common.web.dom.impl.BrowserFactory.Engine;
import landelor.common.web.dom.xpath.DOMDOMException;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;
import landelor.common.web.dom.xpath.DOMXPathException;
import landelor.common.web.dom.xpath.DOMXPathNSResolver;
import landelor.common.web.dom.xpath.DOMXPathResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;

/**
 * The SWT_MOZILLA engine, on the XPCOM stand-in, gives what the HtmlUnit engine gives, on a page
 * beside this test. Needs an X display (xvfb-run).
 */
public class MozillaSWTBrowserTest {

    /**
     * The page is found on the classpath beside this class; if it is missing, getResource returns
     * null and the class fails to initialise.
     */
    private static final String PAGE = MozillaSWTBrowserTest.class.getResource("engines.html").toString();

    /** The job's answer on the page in the Mozilla engine, checked against the HtmlUnit engine's. */
    private static Object sameOnBothEngines(Function<WebBrowser, Object> job) {
        // Mozilla runs first and its answer is returned, while HtmlUnit's answer is passed as the
        // expected value, so a failure message shows HtmlUnit's result as the reference.
        Object mozilla = run(Engine.SWT_MOZILLA, job);
        assertEquals(run(Engine.HTMLUNIT, job), mozilla);
        return mozilla;
    }

    private static Object run(Engine engine, Function<WebBrowser, Object> job) {
        // Every run gets its own browser, so no page state, listener or dialogs service carries
        // over from one engine to the other.
        WebBrowser browser = BrowserFactory.newWebBrowser(engine);
        try {
            browser.navigate(PAGE);
            return job.apply(browser);
        } finally {
            // Closing in finally releases the browser even when the job throws. For the Mozilla
            // engine, closing the last browser also ends the shared display.
            browser.close();
        }
    }

    @Test
    public void factsAsOnHtmlUnit() {
        Map<?, ?> facts = (Map<?, ?>) sameOnBothEngines(browser -> new BrowserFactGenerator(browser).invoke("d1"));
        // Only the presence of the four fact kinds is required, and extra keys are allowed; the
        // key set is the failure message.
        assertTrue(facts.keySet().toString(), facts.keySet().containsAll(Arrays.asList("html_element", "attribute", "css", "box")));
    }

    /** Every node's answers, then queries, the select, XPath, events, typing, a popup, a dialog, submits. */
    @Test
    public void domAsOnHtmlUnit() {
        sameOnBothEngines(browser -> {
            List<Object> answers = new ArrayList<Object>();
            DOMDocument document = browser.getContentDOMWindow().getDocument();
            // The full walk comes first, before anything below changes the DOM, so it records the
            // page as loaded.
            describe(document, answers);
            DOMElement note = document.getElementById("note");
            DOMHTMLSelect select = document.selectElementBy(DOMDocument.CRITERIA.css, "select").htmlUtil().asHTMLSelect();
            DOMXPathEvaluator xpath = note.getXPathEvaluator();
            // The property is read again later as "Margin-Left", so the engines are also compared
            // on mixed-case property names. selectByClick records whether choosing an option
            // opened a window.
            answers.addAll(Arrays.asList(note.getComputedStyle().getPropertyValue("margin-left"),
                    document.querySelectorAll("p, b").getLength(), document.getElementsByName("q").getLength(),
                    note.equals(document.selectElementBy(DOMDocument.CRITERIA.xpath, "//p")),
                    document.getDocumentElement().isDescendant(note), note.compareDocumentPosition(document),
                    select.getValue(), select.getSelectedIndex(), select.getOptions().item(1).getLabel(),
                    select.getOptions().item(0).getValue(), select.selectByClick("one").isJustOpened(), select.getValue(),
                    xpath.evaluate("count(//option)", document, xpath.createNSResolver(document), ANY_TYPE, null).getNumberValue(),
                    document.elementByPosition(10, 10).getNodeName(), note.getInnerHTML(),
                    note.getComputedStyle().getPropertyValue("Margin-Left"), document.selectElementBy(DOMDocument.CRITERIA.xpath, "//p/text()")));
            // Setting the value by name is checked through both the selected index and the value
            // read back.
            select.setValue("magenta");
            answers.addAll(Arrays.asList(select.getSelectedIndex(), select.getValue()));
            DOMXPathResult options = xpath.evaluate("//option", document, xpath.createNSResolver(document), ORDERED_NODE_ITERATOR_TYPE, null);
            options.iterateNext();
            // Appending a child after the first iterateNext changes the document under the live
            // iterator. Its invalid state and the exception code from the next step are recorded.
            note.appendChild(document.createElement("i"));
            answers.add(options.getInvalidIteratorState());
            // If iterateNext does not throw, nothing is added, and the lists still match only if
            // neither engine throws.
            try {
                options.iterateNext();
            } catch (DOMDOMException e) {
                answers.add(e.code);
            }
            // Each event is recorded as its type plus the target's node name, with the mouse
            // button for mouse events and the char code for keyboard events, so both event kinds
            // feed the same list.
            DOMEventListener listener = event -> answers.add(event.getType() + ((DOMNode) event.getTarget()).getNodeName()
                    + (event instanceof DOMMouseEvent mouse ? mouse.getButton() : "")
                    + (event instanceof DOMKeyboardEvent key ? key.getCharCode() : ""));
            // The listener is on the root element in the bubbling phase, so the mouseover on note
            // reaches it only by bubbling.
            document.getDocumentElement().addEventListener("mouseover", listener, false);
            note.mouseover();
            DOMElement text = document.getElementById("text");
            // This listener captures on the input itself; typing "ab" should record one keypress
            // per character.
            text.addEventListener("keypress", listener, true);
            text.type("ab");
            DOMWindow popup = document.getElementById("popup").click();
            answers.addAll(Arrays.asList(text.getAttribute("value"), popup.isJustOpened(), popup.getDocument().getElementById("note").getTextContent()));
            // The same malformed expression, "//p[", is tried through the evaluator and through
            // selectElementBy. Each path records its own exception code.
            try {
                xpath.evaluate("//p[", document, xpath.createNSResolver(document), ANY_TYPE, null);
            } catch (DOMXPathException e) {
                answers.add(e.code);
            }
            try {
                document.selectElementBy(DOMDocument.CRITERIA.xpath, "//p[");
            } catch (DOMXPathException e) {
                answers.add(e.code);
            }
            // Confirm records the text it is asked and refuses, returning false.
            browser.setDialogsService(new InspectorDialogService() {
                @Override
                public boolean confirm(DOMWindow parent, String dialogTitle, String text) {
                    answers.add(text);
                    return false;
                }
            });
            document.getElementById("ask").click();
            // The title is read after the refused confirm, so the engines are compared on what the
            // page does with that answer.
            answers.add(document.getElementById("ask").getAttribute("title"));
            // typeAndEnter submits the form and returns the window of the resulting page, which
            // later steps read from.
            DOMWindow submitted = text.typeAndEnter("c");
            answers.add(submitted.getDocument().getElementById("text").getAttribute("name"));
            // a form with no submit button: the page it asks for is there when submit returns
            submitted.getDocument().getElementById("note").setTextContent("old");
            // The note was set to "old" first, so reading it after submit shows whether the
            // requested page has replaced the old one by the time submit returns.
            submitted = submitted.getDocument().getElementById("form").htmlUtil().asHTMLForm().submit();
            answers.add(submitted.getDocument().getElementById("note").getTextContent());
            return answers;
        });
    }

    /** A resolver answers as a DOM node, from the node up: the page's namespace, a declared prefix, an unknown one. */
    @Test
    public void namespacesResolvedFromTheNodeUp() {
        // The expected answers are the XHTML namespace for the null prefix, "urn:p" for "p", null
        // for the undeclared "q", and a count of 0.0, as a double.
        assertEquals(Arrays.asList("http://www.w3.org/1999/xhtml", "urn:p", null, 0.0), sameOnBothEngines(browser -> {
            DOMDocument document = browser.getContentDOMWindow().getDocument();
            DOMXPathEvaluator xpath = document.getXPathEvaluator();
            // The resolver is made on note, not on the document, so prefixes are looked up from
            // that element upward.
            DOMXPathNSResolver resolver = xpath.createNSResolver(document.getElementById("note"));
            return Arrays.asList(resolver.lookupNamespaceURI(null), resolver.lookupNamespaceURI("p"), resolver.lookupNamespaceURI("q"),
                    xpath.evaluate("count(//p:b)", document, resolver, NUMBER_TYPE, null).getNumberValue());
        }));
    }

    /**
     * Each node adds six answers, in pre-order. Nodes with no attribute map give null instead of a
     * length, and elements add four more answers: id, display, left and bottom.
     */
    private static void describe(DOMNode node, List<Object> answers) {
        answers.addAll(Arrays.asList(node.getNodeType(), node.getNodeName(), node.getLocalName(), node.getNodeValue(),
                node.isVisible(), node.getAttributes() == null ? null : node.getAttributes().getLength()));
        if (node instanceof DOMElement) {
            DOMElement element = (DOMElement) node;
            answers.addAll(Arrays.asList(element.getAttribute("id"), element.getComputedStyle().getPropertyValue("display"),
                    element.getBoundingClientRect().getLeft(), element.getBoundingClientRect().getBottom()));
        }
        for (DOMNode child : node.getChildNodes()) {
            describe(child, answers);
        }
    }
}
