/*
 * Declares mapping of a namespace prefix to its namespace URI.
 */
package landelor.common.web.dom.xpath;

public interface DOMXPathNSResolver {
    public String lookupNamespaceURI(String prefix);
}
