/*
 * Wraps a DOM element so that building the wrapper draws a coloured box over the element, while
 * every DOMElement method reads from or acts on the wrapped element. applyOverlay registers the
 * wrapped element with the given OverlayCSS and redraws all of that overlay's boxes in the
 * element's owner document, so boxes registered earlier are redrawn too. Several wrappers can
 * share one OverlayCSS, each adding its element to the shared set. The wrapper itself is never put
 * into the document, so queries, edits and events all go to decoratedElement.
 */
package landelor.common.web.dom.utils;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.HTMLUtil;
import landelor.common.web.dom.event.DOMEventListener;
import landelor.common.web.dom.xpath.DOMXPathEvaluator;

import org.eclipse.swt.graphics.Color;

/**
 * Overlays color on elements. Allows chaining of overlays.
 */
public class OverlayElement extends DOMElementDecorator implements DOMElement {

  // TODO Consider extending to use an OverlayNode class to retrieve the overlay information.

  public OverlayElement(DOMElement element, OverlayCSS overlay, Color color, int scrollX, int scrollY) {
    // The box is drawn during construction, so the wrapper only exists once its element is on the
    // page.
    super(element);
    applyOverlay(overlay, color, scrollX, scrollY);
  }

  public void applyOverlay(OverlayCSS overlay, Color color, int scrollX, int scrollY) {
    // Registers the wrapped element, not this wrapper, so getElementColor and removeElement on the
    // overlay need the wrapped element. Calling this again with another colour recolours the same
    // box instead of adding a second one.
    overlay.addElement(decoratedElement, color);
    // Redraws every element registered with this overlay, using the given scroll values for all of
    // them.
    overlay.drawOverlays(decoratedElement.getOwnerDocument(), scrollX, scrollY);
  }

  /*
   * All other methods retrieve information from the
   * overlayed element rather than if the OverlayElement
   * is as implementation is DOMElement. InheritDoc does not
   * necessarily hold for other types of overlays. Consider
   * adding delegation form Overlay to decorated element if
   * other Overlay is implemented.
   */
  @Override
  public DOMNode.Type getNodeType() {
    return decoratedElement.getNodeType();
  }

  @Override
  public DOMNodeList getChildNodes() {
    return decoratedElement.getChildNodes();
  }

  @Override
  public String getNodeValue() {
    return decoratedElement.getNodeValue();
  }

  @Override
  public DOMNode getParentNode() {
    // Returns the wrapped element's real parent; the wrapper is not part of the tree.
    return decoratedElement.getParentNode();
  }

  @Override
  public String getLocalName() {
    return decoratedElement.getLocalName();
  }

  @Override
  public DOMNamedNodeMap getAttributes() {
    return decoratedElement.getAttributes();
  }

  @Override
  public String getNodeName() {
    return decoratedElement.getNodeName();
  }

  @Override
  public String toPrettyHTML() {
    return decoratedElement.toPrettyHTML();
  }

  @Override
  public String getTextContent() {
    return decoratedElement.getTextContent();
  }

  @Override
  public boolean isDescendant(DOMNode node) {
    return decoratedElement.isDescendant(node);
  }

  @Override
  public boolean isVisible() {
    return decoratedElement.isVisible();
  }

  @Override
  public DOMXPathEvaluator getXPathEvaluator() {
    return decoratedElement.getXPathEvaluator();
  }

  @Override
  public short compareDocumentPosition(DOMNode other) {
    return decoratedElement.compareDocumentPosition(other);
  }

  @Override
  public DOMDocument getOwnerDocument() {
    return decoratedElement.getOwnerDocument();
  }

  @Override
  public boolean isSameNode(DOMNode other) {
    // Comparison is done by the wrapped element, so how the wrapper itself compares as other
    // depends on that element's implementation.
    return decoratedElement.isSameNode(other);
  }

  @Override
  public DOMNode appendChild(DOMNode newChild) {
    // Changes the wrapped element, but its box keeps its drawn size and position until
    // drawOverlays runs again.
    return decoratedElement.appendChild(newChild);
  }

  @Override
  public DOMNode removeChild(DOMNode child) {
    return decoratedElement.removeChild(child);
  }

  @Override
  public DOMNode replaceChild(DOMNode newChild, DOMNode oldChild) {
    return decoratedElement.replaceChild(newChild, oldChild);
  }

  @Override
  public DOMNode insertBefore(DOMNode newChild, DOMNode refChild) {
    return decoratedElement.insertBefore(newChild, refChild);
  }

  @Override
  public void setTextContent(String text) {
    // New text can resize the wrapped element, but the box is only updated by the next
    // drawOverlays call.
    decoratedElement.setTextContent(text);
  }

  @Override
  public DOMNode getPreviousSibling() {
    return decoratedElement.getPreviousSibling();
  }

  @Override
  public DOMNode getNextSibling() {
    return decoratedElement.getNextSibling();
  }

  @Override
  public DOMNode getLastChild() {
    return decoratedElement.getLastChild();
  }

  @Override
  public DOMNode getFirstChild() {
    return decoratedElement.getFirstChild();
  }

  @Override
  public void addEventListener(String type, DOMEventListener listener, boolean useCapture) {
    // The listener goes on the wrapped element. By default the overlay spans set pointer-events to
    // none, so mouse events pass through the boxes to the page.
    decoratedElement.addEventListener(type, listener, useCapture);

  }

  @Override
  public void removeEventListener(String type, DOMEventListener listener, boolean useCapture) {
    decoratedElement.removeEventListener(type, listener, useCapture);
  }

  @Override
  public DOMElement querySelector(String selectors) {
    return decoratedElement.querySelector(selectors);
  }

  @Override
  public DOMNodeList querySelectorAll(String selectors) {
    return decoratedElement.querySelectorAll(selectors);
  }

  @Override
  public DOMCSSStyleDeclaration getComputedStyle() {
    // Returns the wrapped element's style, not the style of its overlay span.
    return decoratedElement.getComputedStyle();
  }

  @Override
  public DOMBoundingClientRect getBoundingClientRect() {
    // Returns the same rectangle the box was drawn from, without the border offset or the scroll
    // shift.
    return decoratedElement.getBoundingClientRect();
  }

  @Override
  public void setAttribute(String name, String value) {
    decoratedElement.setAttribute(name, value);
  }

  @Override
  public void removeAttribute(String name) {
    decoratedElement.removeAttribute(name);
  }

  @Override
  public String getAttribute(String name) {
    return decoratedElement.getAttribute(name);
  }

  @Override
  public boolean click(boolean async) {
    // The click is sent to the wrapped element, not to the overlay span above it.
    return decoratedElement.click(async);
  }

  @Override
  public DOMWindow click() {
    return decoratedElement.click();
  }

  @Override
  public DOMWindow fireMouseEvent(String event) {
    return decoratedElement.fireMouseEvent(event);
  }

  @Override
  public DOMWindow fireFocusEvent(String event) {
    return decoratedElement.fireFocusEvent(event);
  }

  @Override
  public DOMWindow fireKeyboardEvent(String event, char printableChar) {
    return decoratedElement.fireKeyboardEvent(event, printableChar);
  }

  @Override
  public DOMWindow type(String content) {
    return decoratedElement.type(content);
  }

  @Override
  public DOMWindow typeAndEnter(String content) {
    return decoratedElement.typeAndEnter(content);
  }

  @Override
  public String getInnerHTML() {
    return decoratedElement.getInnerHTML();
  }

  @Override
  public HTMLUtil htmlUtil() {
    return decoratedElement.htmlUtil();
  }

  @Override
  public DOMWindow mouseover() {
    return decoratedElement.mouseover();
  }

  @Override
  public DOMWindow focus() {
    return decoratedElement.focus();
  }

  @Override
  public DOMWindow sendClick(float x, float y) {
    return decoratedElement.sendClick(x, y);
  }
}
