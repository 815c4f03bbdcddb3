/*
 * Wraps a text node and, when the text is visible and contains word characters, replaces it in its
 * parent with a "block" element. The block holds one "word" element per run of word characters,
 * each split into "char" elements, with "space" elements between words. All the work happens in
 * the constructor. The element methods shown all act on the block, so queries such as
 * querySelectorAll("char") find the generated elements. When the text is skipped, the block stays
 * empty and detached, and getBoundingClientRect returns a zero rectangle.
 */
package landelor.common.web.dom.utils;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWindow;
import landelor.common.web.dom.HTMLUtil;

/**
 * Replaces a visible text node by block, word, char and space elements to make segmentation easier.
 */
public class StructuredTextNode extends DOMNodeDecorator implements DOMElement {
  /**
   * Created in the constructor before any early return, so it is never null after construction.
   */
  protected DOMElement structuredNode;

  /**
   * Returns an empty bounding box.
   */
  private final class EmptyDOMBoundingClientRect implements DOMBoundingClientRect {
    @Override
    public float getWidth() {
      return 0.0f;
    }

    @Override
    public float getTop() {
      return 0.0f;
    }

    @Override
    public float getRight() {
      return 0.0f;
    }

    @Override
    public float getLeft() {
      return 0.0f;
    }

    @Override
    public float getHeight() {
      return 0.0f;
    }

    @Override
    public float getBottom() {
      return 0.0f;
    }

    @Override
    public String toString() {
      // Always gives "top 0.0 left 0.0 bottom 0.0 right 0.0".
      return new StringBuilder().append("top ").append(getTop()).append(" left ").append(getLeft()).append(" bottom ").append(getBottom()).append(" right ").append(getRight()).toString();
    }
  }

  public StructuredTextNode(DOMNode node) {
    super(node);
    // The node type is checked before anything is created or changed.
    if (node.getNodeType().compareTo(DOMNode.Type.TEXT) != 0) {
      throw new ClassCastException("The node " + node.toString() + " is not a text node");
    }
    DOMDocument doc = node.getOwnerDocument();
    // Invisible text, or text made only of non-word characters, is left in place and
    // structuredNode stays an empty block outside the document. Empty visible text does not match
    // \W+, so it is replaced by an empty block. Letters and digits of any script are word characters.
    structuredNode = doc.createElement("block");
    if (!node.isVisible() || node.getTextContent().matches("(?U)\\W+"))
      return;
    // Example: "Hi, you" splits into ["Hi", "", "you"]. Empty tokens are skipped, and split drops
    // trailing empties, so the last token is the last word. One space therefore follows each word
    // except the last, however many separators stood between them, and the punctuation itself is
    // dropped.
    String[] wordTokens = node.getTextContent().split("(?U)\\W");
    for (int i = 0; i < wordTokens.length; i++) {
      String curToken = wordTokens[i];
      if (!curToken.isEmpty()) {
        DOMNode wordNode = doc.createElement("word");
        for (int j = 0; j < curToken.length(); j++) {
          DOMNode charNode = doc.createElement("char");
          // Splits by UTF-16 unit, so a character outside the Basic Multilingual Plane becomes two
          // char elements.
          charNode.setTextContent(curToken.substring(j, j + 1));
          wordNode.appendChild(charNode);
        }
        structuredNode.appendChild(wordNode);
        if (i < wordTokens.length - 1) {
          DOMNode spaceNode = doc.createElement("space");
          spaceNode.setTextContent(" ");
          structuredNode.appendChild(spaceNode);
        }
      }
    }
    DOMNode parentNode = node.getParentNode();
    // The text node is swapped out only after the block is fully built, and it leaves the
    // document.
    parentNode.replaceChild(structuredNode, node);
  }

  @Override
  public DOMElement querySelector(String selectors) {
    // Runs against the block, so it only finds the generated word, char and space elements.
    return structuredNode.querySelector(selectors);
  }

  @Override
  public DOMNodeList querySelectorAll(String selectors) {
    return structuredNode.querySelectorAll(selectors);
  }

  @Override
  public DOMCSSStyleDeclaration getComputedStyle() {
    return structuredNode.getComputedStyle();
  }

  @Override
  public DOMBoundingClientRect getBoundingClientRect() {
    // Outside the document when the constructor returned early for invisible or punctuation-only
    // text.
    if (structuredNode.getParentNode() == null) {
      // Returns a new zero rectangle on each call.
      return new EmptyDOMBoundingClientRect();
    } else {
      return structuredNode.getBoundingClientRect();
    }
  }

  @Override
  public void setAttribute(String name, String value) {
    // Sets the attribute on the block even when it is detached, in which case it never appears in
    // the document.
    structuredNode.setAttribute(name, value);
  }

  @Override
  public void removeAttribute(String name) {
    structuredNode.removeAttribute(name);
  }

  @Override
  public String getAttribute(String name) {
    return structuredNode.getAttribute(name);
  }

  @Override
  public boolean click(boolean async) {
    return structuredNode.click(async);
  }

  @Override
  public DOMWindow click() {
    return structuredNode.click();
  }

  @Override
  public DOMWindow fireMouseEvent(String event) {
    return structuredNode.fireMouseEvent(event);
  }

  @Override
  public DOMWindow fireFocusEvent(String event) {
    return structuredNode.fireFocusEvent(event);
  }

  @Override
  public DOMWindow fireKeyboardEvent(String event, char printableChar) {
    return structuredNode.fireKeyboardEvent(event, printableChar);
  }

  @Override
  public DOMWindow type(String content) {
    return structuredNode.type(content);
  }

  @Override
  public DOMWindow typeAndEnter(String content) {
    return structuredNode.typeAndEnter(content);
  }

  @Override
  public String getInnerHTML() {
    // Returns the generated markup, not the original text. It is empty when the text was skipped.
    return structuredNode.getInnerHTML();
  }

  @Override
  public HTMLUtil htmlUtil() {
    return structuredNode.htmlUtil();
  }

  @Override
  public DOMWindow mouseover() {
    return structuredNode.mouseover();
  }

  @Override
  public DOMWindow focus() {
    return structuredNode.focus();
  }

  @Override
  public DOMWindow sendClick(float x, float y) {
    return structuredNode.sendClick(x, y);
  }

}
