/*
 * Adapts Mozilla's XPCOM XPath evaluator to the project's DOM XPath interfaces. Nodes passed in
 * are unwrapped to their Mozilla nodes. Results are wrapped in an inner result class whose
 * node-returning accessors go through the supplied WrapperDOMFactory. Namespace resolvers are
 * wrapped in an inner class that evaluate later unwraps. Runtime exceptions from evaluation and
 * from the result accessors are routed through throwWrappedException, which maps XPath and DOM
 * exceptions to the project's own types.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.xpath.DOMDOMException;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;
import landelor.common.web.dom.xpath.DOMXPathException;
import landelor.common.web.dom.xpath.DOMXPathExpression;
import landelor.common.web.dom.xpath.DOMXPathNSResolver;
import landelor.common.web.dom.xpath.DOMXPathResult;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIDOMDOMException;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMXPathEvaluator;
import org.mozilla.interfaces.nsIDOMXPathException;
import org.mozilla.interfaces.nsIDOMXPathNSResolver;
import org.mozilla.interfaces.nsIDOMXPathResult;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class XPathEvaluatorImpl implements DOMXPathEvaluator {

    /** {@link WrapperDOMFactory} Instance for creating wrappers for the required DOM objects. */
    private final WrapperDOMFactory wrapperFactory;

    /**
     * XPCOM contract ID used to ask the component manager for an XPath evaluator instance.
     */
    private static final String NS_IDOMXPATHEVALUATOR_CONTRACTID = "@mozilla.org/dom/xpath-evaluator;1";

    /* Internal Mozilla class that does the actual evaluations */
    private nsIDOMXPathEvaluator xpathEval;

    /**
     *
     * @param wrapperFactory
     *            factory used to wrap the Mozilla nodes of results
     */
    protected XPathEvaluatorImpl(WrapperDOMFactory wrapperFactory) {

        this.wrapperFactory = wrapperFactory;

        Mozilla moz = Mozilla.getInstance();
        nsIComponentManager componentManager = moz.getComponentManager();

        // The created component is cast straight to the evaluator interface requested by its IID;
        // no outer object is passed.
        this.xpathEval = ((nsIDOMXPathEvaluator) componentManager.createInstanceByContractID(XPathEvaluatorImpl.NS_IDOMXPATHEVALUATOR_CONTRACTID,
                null, nsIDOMXPathEvaluator.NS_IDOMXPATHEVALUATOR_IID));
    }

    @Override
    public DOMXPathExpression createExpression(final String expression, final DOMXPathNSResolver resolver) throws DOMXPathException {
        // The expression is not compiled. Each evaluate call on the returned object re-runs the
        // full evaluation with the captured string and resolver, and ignores the result argument.
        return new DOMXPathExpression() {
            @Override
            public Object evaluate(DOMNode contextNode, short type, Object result) throws DOMXPathException {
                return XPathEvaluatorImpl.this.evaluate(expression, contextNode, resolver, type, null);
            }
        };
    }

    @Override
    public DOMXPathNSResolver createNSResolver(DOMNode nodeResolver) {
        // The node is unwrapped so Mozilla builds the resolver from its own node, and the Mozilla
        // resolver is kept inside the inner wrapper that evaluate expects.
        final nsIDOMXPathNSResolver nsResolver = this.xpathEval.createNSResolver(this.getInternalWrappedNode(nodeResolver));
        return new DOMXPathNSResolverImpl(nsResolver);
    }

    /**
     * Unwraps the internal Mozilla node of a wrapped node.
     *
     * @param node
     *            wrapped node
     * @return the internal Mozilla node
     */
    private nsIDOMNode getInternalWrappedNode(DOMNode node) {
        // Any DOMNode that is not an AbstractNodeWrapper fails here with a ClassCastException.
        AbstractNodeWrapper<nsIDOMNode> wrapper = (AbstractNodeWrapper<nsIDOMNode>) node;
        return wrapper.getWrappedNode();
    }

    @Override
    public DOMXPathResult evaluate(String expression, DOMNode contextNode, DOMXPathNSResolver resolver, short type,
            Object result) throws DOMXPathException {
        // TODO result should be DOMXPathResult???

        // Mozilla's exceptions (an invalid expression) become the wrappers', as in the accessors.
        try {
            // The resolver must be one returned by createNSResolver, because it is cast to the
            // inner class. The caller's result object is not passed on; Mozilla always receives
            // null.
            nsISupports evaluated = this.xpathEval.evaluate(expression, this.getInternalWrappedNode(contextNode),
                    ((DOMXPathNSResolverImpl) resolver).getWrappedResolver(), type, null);
            // Mozilla returns a generic nsISupports, so it is queried for the XPath result
            // interface before wrapping.
            nsIDOMXPathResult xpathResult = (nsIDOMXPathResult)evaluated.queryInterface(nsIDOMXPathResult.NS_IDOMXPATHRESULT_IID);
            return new DOMXPathResultImpl(xpathResult);
        } catch (RuntimeException r) {
            throwWrappedException(r);
            // Never reached, because throwWrappedException throws on every branch; the return only
            // satisfies the compiler.
            return null;
        }
    }

    /**
     * Mozilla implementation of {@link DOMXPathNSResolver}.
     *
     */
    private final class DOMXPathNSResolverImpl implements DOMXPathNSResolver {

        /* Internal Mozilla class that does the actual lookups */
        private final nsIDOMXPathNSResolver resolver;

        /**
         * Constructor.
         *
         * @param resolver
         *            internal mozilla namespace resolver
         */
        private DOMXPathNSResolverImpl(nsIDOMXPathNSResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public String lookupNamespaceURI(String prefix) {
            return this.resolver.lookupNamespaceURI(prefix);
        }

        /**
         * Getter method.
         *
         * @return internal Mozilla XPath namespace resolver used within this instance.
         */
        nsIDOMXPathNSResolver getWrappedResolver() {
            return this.resolver;
        }
    }

    /**
     * Wrapper for mozilla {@link nsIDOMXPathResult}.
     *
     */
    private final class DOMXPathResultImpl implements DOMXPathResult {

        /**
         * Mozilla result that every accessor below delegates to.
         */
        private final nsIDOMXPathResult result;

        /**
         * Constructor.
         *
         * @param result
         *            internal Mozilla result representation
         */
        public DOMXPathResultImpl(nsIDOMXPathResult result) {
            this.result = result;
        }

        @Override
        public DOMNode snapshotItem(int index) throws DOMXPathException {
            try {
            // Node accessors wrap the returned Mozilla node through the factory of the enclosing
            // evaluator.
            return wrapperFactory.wrapNode(result.snapshotItem(index));
            } catch (RuntimeException r) {
                throwWrappedException(r);
                return null;
            }
        }

        @Override
        public DOMNode iterateNext() throws DOMXPathException {
            try {
                return wrapperFactory.wrapNode(result.iterateNext());
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            // As in the other accessors, this fallback value is unreachable because
            // throwWrappedException always throws.
            return null;
        }

        @Override
        public String getStringValue() throws DOMXPathException {
            try {
                return result.getStringValue();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return null;
        }

        @Override
        public long getSnapshotLength() throws DOMXPathException {
            try {
                return result.getSnapshotLength();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return -1;
        }

        @Override
        public DOMNode getSingleNodeValue() throws DOMXPathException {
            try {
                return wrapperFactory.wrapNode(result.getSingleNodeValue());
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return null;
        }

        @Override
        public short getResultType() {
            try {
                // The Mozilla value is cast to short to match this interface's return type.
                return (short) result.getResultType();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return -1;
        }

        @Override
        public double getNumberValue() throws DOMXPathException {
            try {
                return result.getNumberValue();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return -1;
        }

        @Override
        public boolean getInvalidIteratorState() {
            try {
                return result.getInvalidIteratorState();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return false;
        }

        @Override
        public boolean getBooleanValue() throws DOMXPathException {
            try {
                return result.getBooleanValue();
            } catch (RuntimeException r) {
                throwWrappedException(r);
            }
            return false;
        }
    }

    /**
     * Converts a Mozilla runtime exception into the matching wrapper exception and throws on every
     * path, which is why callers follow it with unreachable returns.
     */
    public void throwWrappedException(RuntimeException e){
        if(e instanceof nsIDOMXPathException){
            nsIDOMXPathException ex = (nsIDOMXPathException)e;
            // The XPath error code and message are carried over unchanged.
            throw new DOMXPathException(ex.getCode(), e.getMessage());
        } else if(e instanceof nsIDOMDOMException){
            nsIDOMDOMException ex = (nsIDOMDOMException)e;
            // The DOM exception code is cast to int for the wrapper's constructor.
            throw new DOMDOMException((int)ex.getCode(), e.getMessage());
        } else {
            // Other runtime exceptions, such as a ClassCastException from unwrapping a node,
            // propagate unchanged.
            throw e;
        }
    }

}
