/*
 * Evaluates XPath expressions against HtmlUnit nodes and presents the outcome through the DOM
 * XPathResult contract. evaluate hands HtmlUnit's XPathHelper three things: the unwrapped context
 * node, the expression and an adapter over the caller's namespace resolver. It then wraps the
 * returned list in a Result, whose type is the requested code or, for ANY_TYPE, follows from the
 * first item. Iterator results listen to the page and turn invalid on the first node added or
 * removed, while snapshots keep the list read at evaluation time.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.xpath.DOMDOMException;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;
import landelor.common.web.dom.xpath.DOMXPathException;
import landelor.common.web.dom.xpath.DOMXPathExpression;
import landelor.common.web.dom.xpath.DOMXPathNSResolver;
import landelor.common.web.dom.xpath.DOMXPathResult;

import java.util.List;
import java.util.Objects;

import org.htmlunit.SgmlPage;
import org.htmlunit.html.DomChangeEvent;
import org.htmlunit.html.DomChangeListener;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.xpath.XPathHelper;
import org.htmlunit.xpath.xml.utils.PrefixResolver;
import org.w3c.dom.Node;

/**
 * XPath on HtmlUnit pages. Result types are the DOM's XPathResult codes.
 */
class HtmlUnitXPathEvaluator implements DOMXPathEvaluator {

    /**
     * Codes 0 to 9, numbered as the DOM XPathResult interface numbers them; every node-returning
     * type is at least UNORDERED_NODE_ITERATOR_TYPE, which the type check in Result relies on.
     */
    static final short ANY_TYPE = 0, NUMBER_TYPE = 1, STRING_TYPE = 2, BOOLEAN_TYPE = 3,
            UNORDERED_NODE_ITERATOR_TYPE = 4, ORDERED_NODE_ITERATOR_TYPE = 5,
            UNORDERED_NODE_SNAPSHOT_TYPE = 6, ORDERED_NODE_SNAPSHOT_TYPE = 7,
            ANY_UNORDERED_NODE_TYPE = 8, FIRST_ORDERED_NODE_TYPE = 9;

    /** The DOM exception code of an iterator whose document changed */
    private static final int INVALID_STATE_ERR = 11;

    private final HTMLUnitBrowser browser;

    HtmlUnitXPathEvaluator(HTMLUnitBrowser browser) {
        this.browser = browser;
    }

    @Override
    public DOMXPathExpression createExpression(String expression, DOMXPathNSResolver resolver) {
        // The text and resolver are captured, not compiled, so each call evaluates afresh and a
        // syntax error surfaces only then, as INVALID_EXPRESSION_ERR.
        return (contextNode, type, result) -> evaluate(expression, contextNode, resolver, type, result);
    }

    /**
     * Answers as the node's lookupNamespaceURI (HtmlUnit has none): from the node's element, or a
     * document's root, up, the namespace of an element of that prefix or an xmlns attribute's.
     */
    @Override
    public DOMXPathNSResolver createNSResolver(DOMNode nodeResolver) {
        DomNode start = HtmlUnitNode.unwrap(nodeResolver);
        return prefix -> {
            // A null prefix looks for the default declaration, xmlns; any other prefix looks for
            // xmlns:prefix.
            String declaration = prefix == null ? "xmlns" : "xmlns:" + prefix;
            // A page starts at its document element; non-element nodes met while climbing to the
            // root are skipped.
            for (DomNode node = start instanceof SgmlPage page ? page.getDocumentElement() : start; node != null;
                    node = node.getParentNode()) {
                if (node instanceof DomElement element) {
                    // A namespaced element whose own prefix matches answers before its
                    // declarations are consulted; for a null prefix this matches an unprefixed
                    // namespaced element.
                    if (element.getNamespaceURI() != null && Objects.equals(prefix, element.getPrefix())) {
                        return element.getNamespaceURI();
                    } else if (element.hasAttribute(declaration)) {
                        // An empty declaration, as xmlns="" undeclares, answers null and ends the
                        // climb instead of looking further up.
                        return element.getAttribute(declaration).isEmpty() ? null : element.getAttribute(declaration);
                    }
                }
            }
            return null;
        };
    }

    /** A new result each time: result is not reused */
    @Override
    public DOMXPathResult evaluate(String expression, DOMNode contextNode,
            DOMXPathNSResolver resolver, short type, Object result) {
        // Without a resolver HtmlUnit gets none; otherwise both lookups ignore the context node
        // and ask the caller's resolver.
        PrefixResolver prefixes = resolver == null ? null : new PrefixResolver() {
            @Override
            public String getNamespaceForPrefix(String prefix) {
                return resolver.lookupNamespaceURI(prefix);
            }

            @Override
            public String getNamespaceForPrefix(String prefix, Node context) {
                return resolver.lookupNamespaceURI(prefix);
            }

            @Override
            public boolean handlesNullPrefixes() {
                return false;
            }
        };
        List<?> items;
        // Any RuntimeException here, whether from parsing, evaluating or unwrapping the context
        // node, becomes INVALID_EXPRESSION_ERR with HtmlUnit's message.
        try {
            items = XPathHelper.getByXPath(HtmlUnitNode.unwrap(contextNode), expression, prefixes);
        } catch (RuntimeException e) {
            throw new DOMXPathException(DOMXPathException.INVALID_EXPRESSION_ERR, e.getMessage());
        }
        return new Result(items, type, HtmlUnitNode.unwrap(contextNode));
    }

    /**
     * The value of an expression: a number, string or boolean, converted as XPath converts when
     * another type is asked, or the nodes found, read once as they were then: an iterator over
     * them turns invalid when nodes are added to or removed from the document.
     */
    private class Result implements DOMXPathResult, DomChangeListener {
        private final List<?> items;
        /**
         * The value of number, string and boolean results and the node of single-node results;
         * null when nothing was found.
         */
        private final Object first;
        private final short type;
        private int next;
        private boolean invalid;

        Result(List<?> items, short type, DomNode context) {
            this.items = items;
            first = items.isEmpty() ? null : items.get(0);
            // For ANY_TYPE the first item decides: count(//a) yields a Double, hence NUMBER_TYPE,
            // while an empty list or a node gives UNORDERED_NODE_ITERATOR_TYPE.
            this.type = type != ANY_TYPE ? type : first instanceof Number ? NUMBER_TYPE
                    : first instanceof String ? STRING_TYPE : first instanceof Boolean ? BOOLEAN_TYPE
                    : UNORDERED_NODE_ITERATOR_TYPE;
            // Node types need a node or nothing as first item, so asking a node type of count(//a)
            // throws TYPE_ERR; scalar types accept any item and convert it when read.
            check(this.type < UNORDERED_NODE_ITERATOR_TYPE || first == null || first instanceof DomNode);
            // Only iterators listen; snapshots and single-node results keep their list whatever
            // the document does.
            if (this.type == UNORDERED_NODE_ITERATOR_TYPE || this.type == ORDERED_NODE_ITERATOR_TYPE) {
                context.getPage().addDomChangeListener(this);
            }
        }

        private void check(boolean typeFits) {
            if (!typeFits) {
                throw new DOMXPathException(DOMXPathException.TYPE_ERR, "Not a result of type " + type);
            }
        }

        @Override
        public short getResultType() {
            return type;
        }

        @Override
        public double getNumberValue() {
            // Conversion happens when NUMBER_TYPE was asked of a non-number: true gives 1, a node
            // with text "12" gives 12.0, and empty or non-numeric text gives NaN.
            check(type == NUMBER_TYPE);
            if (first instanceof Number number) {
                return number.doubleValue();
            } else if (first instanceof Boolean bool) {
                return bool ? 1 : 0;
            }
            try {
                return Double.parseDouble(string());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        /**
         * A whole finite Double prints without a fraction, so 3.0 gives "3" while 2.5 stays "2.5";
         * NaN and infinities keep Java's text, and no item gives the empty string.
         */
        private String string() {
            if (first instanceof DomNode node) {
                return node.getTextContent();
            } else if (first instanceof Double number && number == Math.rint(number) && !number.isInfinite()) {
                return Long.toString(number.longValue());
            }
            return first == null ? "" : first.toString();
        }

        @Override
        public String getStringValue() {
            check(type == STRING_TYPE);
            return string();
        }

        @Override
        public boolean getBooleanValue() {
            check(type == BOOLEAN_TYPE);
            if (first instanceof Boolean bool) {
                return bool;
            } else if (first instanceof Number number) {
                // Zero and NaN are false.
                return number.doubleValue() != 0 && !Double.isNaN(number.doubleValue());
            }
            // A non-empty string or any node is true; no item at all is false.
            return first instanceof String string ? !string.isEmpty() : first != null;
        }

        @Override
        public DOMNode getSingleNodeValue() {
            check(type == ANY_UNORDERED_NODE_TYPE || type == FIRST_ORDERED_NODE_TYPE);
            // Both single-node types return the first item of the list, or null when it is empty.
            return browser.wrap(first);
        }

        @Override
        public boolean getInvalidIteratorState() {
            return invalid;
        }

        @Override
        public long getSnapshotLength() {
            check(type == UNORDERED_NODE_SNAPSHOT_TYPE || type == ORDERED_NODE_SNAPSHOT_TYPE);
            return items.size();
        }

        @Override
        public DOMNode iterateNext() {
            check(type == UNORDERED_NODE_ITERATOR_TYPE || type == ORDERED_NODE_ITERATOR_TYPE);
            if (invalid) {
                throw new DOMDOMException(INVALID_STATE_ERR, "The document changed since the iterator was made");
            }
            // Returns null after the last node, and again on every later call.
            return next < items.size() ? browser.wrap(items.get(next++)) : null;
        }

        @Override
        public DOMNode snapshotItem(int index) {
            check(type == UNORDERED_NODE_SNAPSHOT_TYPE || type == ORDERED_NODE_SNAPSHOT_TYPE);
            // Out-of-range indexes, negative ones included, give null rather than an exception.
            return index >= 0 && index < items.size() ? browser.wrap(items.get(index)) : null;
        }

        @Override
        public void nodeAdded(DomChangeEvent event) {
            // Any node added anywhere on the page invalidates the iterator, even outside the
            // matched nodes.
            invalid = true;
        }

        @Override
        public void nodeDeleted(DomChangeEvent event) {
            invalid = true;
        }
    }
}
