/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's DOM document,
 * answered by the HtmlUnit page it holds.
 */
package org.mozilla.xpcom;

import org.htmlunit.SgmlPage;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.mozilla.interfaces.nsIDOMAbstractView;
import org.mozilla.interfaces.nsIDOMClientRect;
import org.mozilla.interfaces.nsIDOMDocumentEvent;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMNodeList;
import org.mozilla.interfaces.nsIDOMNodeSelector;

final class HtmlUnitDocument extends HtmlUnitNode
        implements nsIDOMHTMLDocument, nsIDOMDocumentEvent, nsIDOMDocumentView, nsIDOMNodeSelector {

    HtmlUnitDocument(SgmlPage page) {
        super(page);
    }

    @Override
    public nsIDOMElement getDocumentElement() {
        return (nsIDOMElement) of(page().getDocumentElement());
    }

    @Override
    public nsIDOMElement getElementById(String elementId) {
        return (nsIDOMElement) of(page().getElementById(elementId));
    }

    @Override
    public nsIDOMNodeList getElementsByTagName(String tagname) {
        return list(page().getElementsByTagName(tagname));
    }

    @Override
    public nsIDOMNodeList getElementsByName(String elementName) {
        return list(((HtmlPage) page()).getElementsByName(elementName));
    }

    @Override
    public nsIDOMElement createElement(String tagName) {
        return (nsIDOMElement) of(page().createElement(tagName));
    }

    /** The innermost shown element whose box holds the point: the last such in document order. */
    @Override
    public nsIDOMElement elementFromPoint(int x, int y) {
        nsIDOMElement hit = null;
        for (HtmlElement element : page().getHtmlElementDescendants()) {
            nsIDOMClientRect r = ((nsIDOMElement) of(element)).getBoundingClientRect();
            // Gecko answers with the topmost box in painting order, so an element lifted by
            // z-index over a later sibling wins there; here the later sibling wins, since only
            // document order counts.
            if (element.isDisplayed() && r.getLeft() <= x && x < r.getRight() && r.getTop() <= y && y < r.getBottom()) {
                hit = (nsIDOMElement) of(element);
            }
        }
        return hit;
    }

    @Override
    public nsIDOMEvent createEvent(String eventType) {
        return HtmlUnitEvent.create(eventType, page());
    }

    @Override
    public nsIDOMAbstractView getDefaultView() {
        return new HtmlUnitWindow(page().getEnclosingWindow());
    }
}
