package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWindow;

/**
 * Factory for wrapper objects from internal DOM objects.
 *
 */
public interface WrapperDOMFactory {

    /**
     * Wraps an engine-level DOM object. XPathEvaluatorImpl passes Mozilla nodes from XPath results
     * here.
     */
    public DOMNode wrapNode(Object internalNode);
    public DOMWindow wrapWindow(Object internalWindow);

}
