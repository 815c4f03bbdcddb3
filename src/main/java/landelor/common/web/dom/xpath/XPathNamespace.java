/*
 * Declares a namespace-node type over DOMNode, exposing its node-type code and owning element.
 */
package landelor.common.web.dom.xpath;

import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;

public interface XPathNamespace extends DOMNode {
    short XPATH_NAMESPACE_NODE = 13;

    public DOMElement getOwnerElement();
}
