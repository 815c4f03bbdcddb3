/*
 * Declares the entry points for XPath over the DOM wrappers: compile an expression with a prefix
 * resolver, build a resolver from a node, or evaluate directly.
 */
package landelor.common.web.dom.xpath;

import landelor.common.web.dom.DOMNode;

public interface DOMXPathEvaluator {

    public DOMXPathExpression createExpression(String expression,
            DOMXPathNSResolver resolver) throws DOMXPathException;

    public DOMXPathNSResolver createNSResolver(DOMNode nodeResolver);

    public DOMXPathResult evaluate(String expression, DOMNode contextNode,
            DOMXPathNSResolver resolver, short type, Object result)
            throws DOMXPathException;
}
