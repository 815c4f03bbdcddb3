/*
 * Returns the first element matching a CSS selector, or a list of all matches.
 */
package landelor.common.web.dom;

public interface DOMNodeSelector {

    DOMElement querySelector(String cssSelector);

    DOMNodeList querySelectorAll(String cssSelector);
}
