/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's XPath
 * evaluator, its namespace resolver, results and exceptions, answered by HtmlUnit's XPath.
 */
package org.mozilla.xpcom;

import java.util.List;

import org.htmlunit.html.DomChangeEvent;
import org.htmlunit.html.DomChangeListener;
import org.htmlunit.html.DomNode;
import org.htmlunit.xpath.xml.utils.PrefixResolver;
import org.mozilla.interfaces.nsIDOMDOMException;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMXPathEvaluator;
import org.mozilla.interfaces.nsIDOMXPathException;
import org.mozilla.interfaces.nsIDOMXPathNSResolver;
import org.mozilla.interfaces.nsIDOMXPathResult;
import org.mozilla.interfaces.nsISupports;

/**
 * Evaluates XPath on the HtmlUnit DOM behind the context node: evaluate wraps the expression in
 * number(), string() or boolean() for those result types and passes it to getByXPath with the
 * resolver. It then wraps the list in a Result, which picks or checks the result type and marks an
 * iterator invalid when nodes are added to or removed from the page.
 */
final class HtmlUnitXPath extends XPCOMObject implements nsIDOMXPathEvaluator {

    /** The XPath function a NUMBER, STRING or BOOLEAN result is asked through. */
    private static final String[] CONVERSIONS = {null, "number", "string", "boolean"};

    @Override
    public nsIDOMXPathNSResolver createNSResolver(nsIDOMNode nodeResolver) {
        return new Resolver(nodeResolver);
    }

    /** resolver: one from createNSResolver, or null. */
    @Override
    public nsISupports evaluate(String expression, nsIDOMNode contextNode, nsIDOMXPathNSResolver resolver, int type,
            nsISupports result) {
        String asked = type < CONVERSIONS.length && CONVERSIONS[type] != null ? CONVERSIONS[type] + "(" + expression + ")" : expression;
        List<?> value;
        try {
            // A resolver of any class other than Resolver fails this cast, and since the cast is
            // inside the try it comes back as INVALID_EXPRESSION_ERR; Mozilla accepts any
            // nsIDOMXPathNSResolver.
            value = HtmlUnitNode.dom(contextNode).getByXPath(asked, (Resolver) resolver);
        } catch (RuntimeException e) {
            // Every failure, including an unresolvable prefix, becomes INVALID_EXPRESSION_ERR
            // here, whereas Mozilla raises NAMESPACE_ERR for a prefix the resolver cannot resolve.
            throw new XPathFailure(nsIDOMXPathException.INVALID_EXPRESSION_ERR, e.getMessage());
        }
        return new Result(type, value, HtmlUnitNode.dom(contextNode));
    }

    private static final class Resolver extends XPCOMObject implements nsIDOMXPathNSResolver, PrefixResolver {
        private final nsIDOMNode node;

        Resolver(nsIDOMNode node) {
            this.node = node;
        }

        @Override
        public String lookupNamespaceURI(String prefix) {
            return node.lookupNamespaceURI(prefix);
        }

        @Override
        public String getNamespaceForPrefix(String prefix) {
            return lookupNamespaceURI(prefix);
        }

        @Override
        public String getNamespaceForPrefix(String prefix, org.w3c.dom.Node context) {
            return lookupNamespaceURI(prefix);
        }

        @Override
        public boolean handlesNullPrefixes() {
            return false;
        }
    }

    /** A result; an iterator over it turns invalid when the document's nodes change. */
    private static final class Result extends XPCOMObject implements nsIDOMXPathResult, DomChangeListener {
        private static final long serialVersionUID = 1L;
        private final int type;
        private final List<?> value;
        private int next;
        private boolean invalid;

        Result(int asked, List<?> value, DomNode context) {
            this.value = value;
            boolean nodes = value.stream().allMatch(DomNode.class::isInstance);
            int found = nodes ? UNORDERED_NODE_ITERATOR_TYPE
                    : value.get(0) instanceof Number ? NUMBER_TYPE : value.get(0) instanceof String ? STRING_TYPE : BOOLEAN_TYPE;
            this.type = asked == ANY_TYPE ? found : asked;
            if (type >= UNORDERED_NODE_ITERATOR_TYPE && !nodes) {
                throw new XPathFailure(nsIDOMXPathException.TYPE_ERR, "The expression gives no node-set");
            }
            if (type == UNORDERED_NODE_ITERATOR_TYPE || type == ORDERED_NODE_ITERATOR_TYPE) {
                context.getPage().addDomChangeListener(this);
            }
        }

        private Object only(int... types) {
            for (int t : types) {
                if (t == type) {
                    return value.isEmpty() ? null : value.get(0);
                }
            }
            throw new XPathFailure(nsIDOMXPathException.TYPE_ERR, "Not a result of type " + types[0]);
        }

        @Override
        public int getResultType() {
            return type;
        }

        @Override
        public double getNumberValue() {
            return ((Number) only(NUMBER_TYPE)).doubleValue();
        }

        @Override
        public String getStringValue() {
            return (String) only(STRING_TYPE);
        }

        @Override
        public boolean getBooleanValue() {
            return (Boolean) only(BOOLEAN_TYPE);
        }

        @Override
        public nsIDOMNode getSingleNodeValue() {
            return HtmlUnitNode.of(only(ANY_UNORDERED_NODE_TYPE, FIRST_ORDERED_NODE_TYPE));
        }

        @Override
        public boolean getInvalidIteratorState() {
            return invalid;
        }

        @Override
        public long getSnapshotLength() {
            only(UNORDERED_NODE_SNAPSHOT_TYPE, ORDERED_NODE_SNAPSHOT_TYPE);
            return value.size();
        }

        @Override
        public nsIDOMNode snapshotItem(long index) {
            only(UNORDERED_NODE_SNAPSHOT_TYPE, ORDERED_NODE_SNAPSHOT_TYPE);
            return index < value.size() ? HtmlUnitNode.of(value.get((int) index)) : null;
        }

        @Override
        public nsIDOMNode iterateNext() {
            only(UNORDERED_NODE_ITERATOR_TYPE, ORDERED_NODE_ITERATOR_TYPE);
            if (invalid) {
                throw new DOMFailure(nsIDOMDOMException.INVALID_STATE_ERR, "The document changed since the iterator was made");
            }
            return next < value.size() ? HtmlUnitNode.of(value.get(next++)) : null;
        }

        @Override
        public void nodeAdded(DomChangeEvent event) {
            invalid = true;
        }

        @Override
        public void nodeDeleted(DomChangeEvent event) {
            invalid = true;
        }
    }

    /** Thrown as Mozilla throws, with the code of the exception. */
    private abstract static class Failure extends RuntimeException implements nsISupports {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        @Override
        public nsISupports queryInterface(String iid) {
            return query(this, iid);
        }
    }

    private static final class XPathFailure extends Failure implements nsIDOMXPathException {
        private static final long serialVersionUID = 1L;

        XPathFailure(int code, String message) {
            super(code, message);
        }

        @Override
        public int getCode() {
            return code;
        }
    }

    private static final class DOMFailure extends Failure implements nsIDOMDOMException {
        private static final long serialVersionUID = 1L;

        DOMFailure(int code, String message) {
            super(code, message);
        }

        @Override
        public long getCode() {
            return code;
        }
    }
}
