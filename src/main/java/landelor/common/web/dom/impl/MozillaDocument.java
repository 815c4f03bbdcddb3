/*
 * Wraps a Mozilla document, answering lookups with element wrappers from the shared factory.
 * selectElementBy is a single entry point that dispatches on a criterion to lookup by id, CSS,
 * XPath, name, tag or point, returning the first match or null.
 */
package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMDocumentView;
import org.mozilla.interfaces.nsIDOMHTMLDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMXPathResult;

/**
 * A document over a Mozilla document.
 */
class MozillaDocument extends AbstractNodeWrapper<nsIDOMDocument> implements DOMDocument {

    MozillaDocument(nsIDOMDocument document, MozillaDOMFactory factory) {
        super(document, factory);
    }

    /**
     * The first element found: by id, CSS selector, XPath, name, tag name, or by point, the value
     * then being <code>x,y</code>.
     */
    @Override
    public DOMElement selectElementBy(CRITERIA criteria, String value) {
        switch (criteria) {
        case id:
            return getElementById(value);
        case css:
            return querySelector(value);
        case xpath:
            DOMXPathEvaluator evaluator = getXPathEvaluator();
            // XPath asks for the first node in document order, with a resolver built on this
            // document; a match that is not an element, such as a text node, gives null.
            return evaluator.evaluate(value, this, evaluator.createNSResolver(this),
                    (short) nsIDOMXPathResult.FIRST_ORDERED_NODE_TYPE, null).getSingleNodeValue() instanceof DOMElement found
                    ? found : null;
        case name:
            return first(getElementsByName(value));
        case xy:
            // "10, 20" splits into "10" and " 20", trimmed to the point (10, 20); a value without
            // a comma or with non-numbers throws.
            String[] xy = value.split(",");
            return elementByPosition(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
        default:
            // Any other criterion is taken as a tag name.
            return first(getElementsByTagName(value));
        }
    }

    private static DOMElement first(DOMNodeList nodes) {
        // An empty list gives null; otherwise item 0 is cast, so the list must hold elements.
        return nodes.getLength() == 0 ? null : (DOMElement) nodes.item(0);
    }

    @Override
    public DOMElement getDocumentElement() {
        return factory.wrapMozillaElement(getWrappedNode().getDocumentElement());
    }

    @Override
    public DOMNodeList getElementsByName(String name) {
        // Needs the document to answer as an HTML document.
        return factory.list(qi(getWrappedNode(), nsIDOMHTMLDocument.class).getElementsByName(name));
    }

    @Override
    public DOMElement getElementById(String elementId) {
        return factory.wrapMozillaElement(getWrappedNode().getElementById(elementId));
    }

    @Override
    public DOMNodeList getElementsByTagName(String htmlTag) {
        return factory.list(getWrappedNode().getElementsByTagName(htmlTag));
    }

    /** The innermost element at that point of the page. */
    @Override
    public DOMElement elementByPosition(int x, int y) {
        return factory.wrapMozillaElement(getWrappedNode().elementFromPoint(x, y));
    }

    @Override
    public DOMWindow getEnclosingWindow() {
        // The document's default view, queried as a window.
        return factory.wrapMozillaWindow(qi(qi(getWrappedNode(), nsIDOMDocumentView.class).getDefaultView(), nsIDOMWindow.class));
    }

    @Override
    public DOMElement createElement(String tagName) {
        return factory.wrapMozillaElement(getWrappedNode().createElement(tagName));
    }
}
