/*
 * Declares evaluation of a prepared XPath expression against a context node.
 */
package landelor.common.web.dom.xpath;

import landelor.common.web.dom.DOMNode;

public interface DOMXPathExpression {

    public Object evaluate(DOMNode contextNode, short type, Object result)
            throws DOMXPathException;
}
