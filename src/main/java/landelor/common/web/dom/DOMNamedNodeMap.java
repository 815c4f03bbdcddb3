/*
 * getLength returns a long, but item takes an int index.
 */
package landelor.common.web.dom;

public interface DOMNamedNodeMap<N extends DOMNode> {

    public long getLength();

    public N item(int i);

    public N getNamedItem(String name);
}
