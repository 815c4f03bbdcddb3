/*
 * Draws coloured boxes over chosen DOM elements by appending absolutely positioned span elements
 * to the document body. A Builder collects the fixed CSS properties, the opacity, the fill choice
 * and the border offset, and build() copies them into an immutable style map. Callers register
 * elements with colours through addElement and then call drawOverlays. That method first removes
 * the spans it drew last time, then creates one span per registered element from the element's
 * bounding rectangle plus the scroll offsets. overlayNodes records which spans are in the body, so
 * removeOverlays relies on it matching what was appended.
 */
package landelor.common.web.dom.utils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Draws boxes as overlays on the document, based on CSS properties.
 */
public class OverlayCSS {

  static final Logger logger = LoggerFactory.getLogger(OverlayCSS.class);

  /**
   * Collects the settings for one OverlayCSS. The constructor's defaults live in the same map as
   * later set() calls, so using the same key replaces a default.
   */
  public static class Builder {
    Map<String, String> prop = Maps.newHashMap();
    private final String opacityLevel;
    private final boolean filledBox;
    /**
     * Number of pixels by which each box grows outward on every side. With zero, the box matches
     * the element's rectangle exactly.
     */
    private int offset = 0;

    public Builder(String opacity, boolean filledBox) {
      opacityLevel = opacity;
      this.filledBox = filledBox;

      // Default to be on top of everything and not able to
      // grab mouse input.
      prop.put("position", "absolute");
      prop.put("pointer-events", "none");
      // The key is spelled "z-Index". A set("z-index", ...) call adds a second entry instead of
      // replacing this one.
      prop.put("z-Index", "10");
    }

    /**
     * Add a non-default css property
     * 
     * @param cssPropertyName given in CSS2 notation i.e. with hyphens.
     * @param propertyValue valid string.
     * @return this builder
     */
    public Builder set(String cssPropertyName, String propertyValue) {
      // A later call with the same name replaces the earlier value, including the three defaults.
      prop.put(cssPropertyName, propertyValue);
      return this;
    }

    public Builder borderOffset(int offset) {
      this.offset = offset;
      return this;
    }

    public OverlayCSS build() {
      // The new overlay copies the property map, so later set() calls on this builder do not
      // change an overlay that is already built.
      return new OverlayCSS(this);
    }
  }

  /**
   * Maps each registered element to its box colour. Because this is a HashMap, boxes are not drawn
   * in the order of the addElement calls.
   */
  private Map<DOMElement, Color> highlightedElements = new HashMap<>();
  /**
   * Spans appended to the body by the last drawOverlays call, kept so the next draw or
   * removeOverlays can detach them.
   */
  private List<DOMElement> overlayNodes = new LinkedList<>();
  private String opacity;
  Map<String, String> style;
  private boolean filledBox;
  private int borderOffset;

  private OverlayCSS(Builder builder) {
    this.opacity = builder.opacityLevel;
    this.filledBox = builder.filledBox;
    this.borderOffset = builder.offset;
    this.style = ImmutableMap.copyOf(builder.prop);
  }

  public Color addElement(DOMElement element, Color color) {
    // Returns the element's previous colour, or null if it was not registered. The new colour only
    // shows after the next drawOverlays call.
    return highlightedElements.put(element, color);
  }

  public Color getElementColor(DOMElement element) {
    return highlightedElements.get(element);
  }

  public Color removeElement(DOMElement element) {
    return highlightedElements.remove(element);
  }

  /**
   * Forgets the registered elements and the drawn spans without detaching those spans from the
   * document. Call removeOverlays first to take them off the page.
   */
  public void clear() {
    highlightedElements.clear();
    overlayNodes.clear();
  }

  public Set<DOMElement> getHighlightedElements() {
    // Returns a live view of the map's keys, so removing an element from it also unregisters that
    // element.
    return highlightedElements.keySet();
  }

  public void removeOverlays(DOMDocument document) {
    for (DOMElement overlayNode : overlayNodes) {
      logger.debug("removeOverlay: removeChild {} {}", overlayNode.getNodeName(), overlayNode.getAttribute("id") + "-" + overlayNode.getAttribute("href"));
      // Each span is removed from the first body element, which is where drawOverlays appended it.
      document.getElementsByTagName("body").item(0L).removeChild(overlayNode);
    }
    overlayNodes.clear();
  }

  /**
   * Draw overlays over the document.
   * 
   * @param document
   * @param scrollX scrollbar location to add to element location.
   * @param scrollY
   */
  public void drawOverlays(DOMDocument document, int scrollX, int scrollY) {
    // Removing the old spans first keeps one box per element when drawing is repeated, for example
    // after scrolling.
    removeOverlays(document);

    for (Map.Entry<DOMElement, Color> entry : highlightedElements.entrySet()) {
      DOMElement overlayNode = createOverlayNode(document, entry.getKey(), entry.getValue(), scrollX, scrollY);
      overlayNodes.add(overlayNode);
      document.getElementsByTagName("body").item(0L).appendChild(overlayNode);
    }
  }

  private DOMElement createOverlayNode(DOMDocument document, DOMElement element, Color overlayColor, int scrollX, int scrollY) {
    DOMElement overlayNode = document.createElement("span");
    // Turns the SWT colour into CSS rgb() form; for example, (192,0,0) becomes "rgb(192,0,0)".
    String color = new StringBuilder().append("rgb(").append(overlayColor.getRed()).append(",").append(overlayColor.getGreen()).append(",").append(overlayColor.getBlue()).append(")")
        .toString();
    String type = element.getAttribute("type");
    overlayNode.setTextContent("");

    DOMCSSStyleDeclaration style = overlayNode.getComputedStyle();
    int actualBorderOffset = borderOffset;
    // Radio inputs get rounded corners and no border offset.
    if (type != null && type.equals("radio")) {
      actualBorderOffset = 0;
      style.setProperty("border-radius", "5px");
      style.setProperty("-moz-border-radius", "5px");
    }
    style.setProperty("opacity", opacity);
    // Builder properties are applied after opacity and the radio corners, so a builder-set
    // "opacity" or "border-radius" overrides them.
    for (String property : this.style.keySet()) {
      style.setProperty(property, this.style.get(property));
    }
    DOMBoundingClientRect rect = element.getBoundingClientRect();

    // Walk around knowledge that width is the inner width and not outer.
    style.setProperty("top", (Math.round(rect.getTop()) + scrollY - actualBorderOffset) + "px");
    // Example: with top 100.4, height 20, scrollY 50 and an offset of 2, top is 100+50-2 = 148px
    // and height is round(20+4) = 24px. The box therefore reaches 2px past each edge.
    style.setProperty("left", (Math.round(rect.getLeft()) + scrollX - actualBorderOffset) + "px");
    style.setProperty("height", Math.round(rect.getHeight() + 2 * actualBorderOffset) + "px");
    style.setProperty("width", Math.round(rect.getWidth() + 2 * actualBorderOffset) + "px");

    if (filledBox) {
      // Unfilled boxes show only the border colour. Border width and style come only from builder
      // properties, and none are set by default.
      style.setProperty("background-color", color);
    }
    style.setProperty("border-color", color);
    return overlayNode;
  }
}
