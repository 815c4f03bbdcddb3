/*
 * Can be used in for-each loops; item takes a long index.
 */
package landelor.common.web.dom;

public interface DOMNodeList extends Iterable<DOMNode> {

    DOMNode item(long index);

    long getLength();
}
