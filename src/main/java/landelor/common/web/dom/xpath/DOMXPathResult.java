/*
 * Interface for the outcome of an XPath evaluation over DOMNode trees, shaped like the DOM
 * XPathResult: typed values, one-shot iteration and indexed snapshots, whose accessors may throw
 * DOMXPathException.
 */
package landelor.common.web.dom.xpath;

import landelor.common.web.dom.DOMNode;

public interface DOMXPathResult {

    public short getResultType();

    public double getNumberValue() throws DOMXPathException;

    public String getStringValue() throws DOMXPathException;

    public boolean getBooleanValue() throws DOMXPathException;

    public DOMNode getSingleNodeValue() throws DOMXPathException;

    public boolean getInvalidIteratorState();

    public long getSnapshotLength() throws DOMXPathException;

    public DOMNode iterateNext() throws DOMXPathException;

    public DOMNode snapshotItem(int index) throws DOMXPathException;
}
