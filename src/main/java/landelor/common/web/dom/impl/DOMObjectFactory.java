package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWindow;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMWindow;

/**
 * Responsible for wrapping Mozilla elements into simple, typed pojos.
 */
public interface DOMObjectFactory {
  /**
   * Wrap the given native window
   * 
   * @param window the native window
   * @return a new wrapper implementation
   */
  DOMWindow wrapMozillaWindow(final nsIDOMWindow window);

  /**
   * @param element the native element
   * @return a new wrapper implementation
   */
  DOMElement wrapMozillaElement(final nsIDOMElement element);

  /**
   * @param node the native node
   * @return a new wrapper implementation
   */
  DOMNode wrapMozillaNode(final nsIDOMNode node);

  /**
   * @param document the native document
   * @return a new wrapper implementation
   */
  DOMDocument wrapMozillaDocument(final nsIDOMDocument document);

}
