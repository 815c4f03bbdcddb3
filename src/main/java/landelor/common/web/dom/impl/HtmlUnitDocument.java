/*
 * Adapts an HtmlUnit page to the document interface. Lookups by id, name and tag name go to the
 * page, CSS goes through the inherited querySelector, and each result comes back as an element
 * wrapper from the browser. selectElementBy sends one criteria string to the matching lookup and
 * keeps the first hit. Point lookup has its own scan, elementAt, which HtmlUnitElement's sendClick
 * also uses to find what it clicks.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWindow;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;

/**
 * An HtmlUnit page as a document.
 */
class HtmlUnitDocument extends HtmlUnitNode implements DOMDocument {

    /**
     * The same object as the inherited node, kept typed as HtmlPage so page-only calls need no
     * cast.
     */
    final HtmlPage page;

    HtmlUnitDocument(HTMLUnitBrowser browser, HtmlPage page) {
        super(browser, page);
        this.page = page;
    }

    /** For xy the value is "x,y"; the other criteria take the first element found */
    @Override
    public DOMElement selectElementBy(CRITERIA criteria, String value) {
        switch (criteria) {
            case id:
                return getElementById(value);
            case css:
                return querySelector(value);
            case xpath:
                // Asks for the first node in document order; a result that is not an element, or
                // no result at all, falls to null through the pattern match.
                return getXPathEvaluator().evaluate(value, this, null, HtmlUnitXPathEvaluator.FIRST_ORDERED_NODE_TYPE,
                        null).getSingleNodeValue() instanceof DOMElement found ? found : null;
            case name:
                // On an empty list item(0) returns null, so the cast yields null rather than an
                // error.
                return (DOMElement) getElementsByName(value).item(0);
            case xy:
                // For "120, 45" the parts are "120" and " 45", trimmed to 120 and 45; a value with
                // no comma fails on xy[1], and parts that are not integers fail in parseInt.
                String[] xy = value.split(",");
                return elementByPosition(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
            case tagname:
                return (DOMElement) getElementsByTagName(value).item(0);
            default:
                throw new IllegalArgumentException("Unknown criteria " + criteria);
        }
    }

    @Override
    public DOMElement getDocumentElement() {
        return element(page.getDocumentElement());
    }

    @Override
    public DOMNodeList getElementsByName(String name) {
        return new NodeList(page.getElementsByName(name));
    }

    @Override
    public DOMElement getElementById(String elementId) {
        return element(page.getElementById(elementId));
    }

    @Override
    public DOMNodeList getElementsByTagName(String htmlTag) {
        return new NodeList(page.getElementsByTagName(htmlTag));
    }

    @Override
    public DOMElement elementByPosition(int x, int y) {
        return element(elementAt(page, x, y));
    }

    /**
     * The innermost shown element whose box holds the point (HtmlUnit's elementFromPoint finds
     * none): the last such in document order.
     */
    static DomElement elementAt(HtmlPage page, float x, float y) {
        DomElement found = null;
        for (HtmlElement candidate : page.getHtmlElementDescendants()) {
            // Each later match overwrites the earlier one, and a child follows its parent in
            // document order. With a div at 0,0 sized 100 by 100 that holds a span at 10,10 sized
            // 20 by 20, the point 15,15 matches the div, then the span, and the span is kept.
            if (candidate.isDisplayed() && HtmlUnitElement.rect(candidate).contains(x, y)) {
                found = candidate;
            }
        }
        // Null when no displayed element holds the point.
        return found;
    }

    @Override
    public DOMWindow getEnclosingWindow() {
        // The window already exists, so its wrapper is marked as not just opened.
        return browser.window(page.getEnclosingWindow(), false);
    }

    @Override
    public DOMElement createElement(String tagName) {
        return element(page.createElement(tagName));
    }
}
