/*
 * For each visited element, writes facts about its computed CSS and its rendered geometry, and
 * each kind of fact is switched on by a boolean read once from the Configuration. With css on,
 * every CssProp whose computed value is non-empty and lacks NOT_FOUND becomes a "css" fact. With
 * visuals on, the bounding rectangle's left, top, height and width become "visual" facts. With
 * boxes on, a single box fact holds all six edges and sizes. A rectangle with any negative
 * coordinate suppresses both visuals and the box.
 */
package landelor.common.web.dom.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import landelor.common.factsfinder.dom.FactParameter;
import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMBoundingClientRect;
import landelor.common.web.dom.DOMCSS2Properties;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.FormattingUtils;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility class for retrieving CSS properties
 * </p>
 *
 */
class CSSVisitorImpl extends AbstractStartEndVisitor {

  static public CSSVisitorImpl createCSSVisitor(final FactSerializer serializer,
      final Configuration config, String context) {
    return new CSSVisitorImpl(serializer, config, context);
  }

  // Logger
  static final Logger logger = LoggerFactory.getLogger(ElementVisitorImpl.class);

  // Properties to use
  final Configuration config;

  // Serializer
  final FactSerializer serializer;

  /**
   * Copied unchanged into no fact here; kept as given at creation.
   */
  final String context;

  // CSS properties of interest
  Map<Method, String> cssProperties;

  /*
   * Facts generation
   */
  private boolean generateCss;
  private boolean generateBoxes;
  private boolean generateVisuals;

  private CSSVisitorImpl(final FactSerializer serializer, final Configuration config,
      String context) {
    super();
    this.config = config;
    this.serializer = serializer;
    this.context = context;

    // Read once per visitor, so changing these keys later has no effect on an existing instance;
    // getBoolean without a default fails if a key is absent.
    this.generateCss = config.getBoolean("facts.dom.css.generate.css");
    this.generateBoxes = config.getBoolean("facts.dom.css.generate.boxes");
    this.generateVisuals = config.getBoolean("facts.dom.css.generate.visuals");
    this.cssProperties = Maps.newHashMap();

  }

  @Override
  public void startElement(DOMNode node) {
    addStartLabel(node);
    // Ignore style
    if (node.getNodeType() == DOMNode.Type.ELEMENT) {
      // Only element nodes reach this point, so other node types get their start label but no
      // facts; STYLE elements also stop here after their label, and the comparison is
      // case-sensitive.
      if (node.getNodeName().equals("STYLE")) {
        return;
      }

      // Start element
      DOMCSSStyleDeclaration style = ((DOMElement) node).getComputedStyle();

      if (this.generateCss) {
        // Iterate on set properties
        for (DOMCSS2Properties.CssProp cssProp : DOMCSS2Properties.CssProp.values()) {
          // The lookup uses getPropertyName, while the fact records the enum constant's toString
          // as the property name.
          String value = style.getPropertyValue(cssProp.getPropertyName());
          if (!filterOut(value)) {
            serializeProperty(node, cssProp.toString(), value, "css");
          }
        }
      }

      // Position
      DOMBoundingClientRect rect = ((DOMElement) node).getBoundingClientRect();

      // Actual rendering
      if (generateVisuals && (!containsNegativeCoordinates(rect))) {
        serializeProperty(node, "absolute_left", Integer.toString((int) rect.getLeft()), "visual");
        serializeProperty(node, "absolute_top", Integer.toString((int) rect.getTop()), "visual");
        serializeProperty(node, "absolute_height", Integer.toString((int) rect.getHeight()),
            "visual");
        serializeProperty(node, "absolute_width", Integer.toString((int) rect.getWidth()), "visual");
      }

      if (generateBoxes) {
        // The parameter list is built before the negative check, so only the output of the fact
        // depends on that check; the identifier is reused in the warning.
        StartEndNodeId ident = getStartEndNodeId(node);

        List<FactParameter> params;
        params = new LinkedList<FactParameter>();
        params.add(new FactParameter(config.getString("facts.dom.css.box.node"), ident
            .formatElementIdentifier(node, config)));
        params.add(new FactParameter(config.getString("facts.dom.css.box.left"), Integer
            .toString((int) rect.getLeft())));
        params.add(new FactParameter(config.getString("facts.dom.css.box.top"), Integer
            .toString((int) rect.getTop())));
        params.add(new FactParameter(config.getString("facts.dom.css.box.right"), Integer
            .toString((int) rect.getRight())));
        params.add(new FactParameter(config.getString("facts.dom.css.box.bottom"), Integer
            .toString((int) rect.getBottom())));
        params.add(new FactParameter(config.getString("facts.dom.css.box.width"), Integer
            .toString((int) rect.getWidth())));
        params.add(new FactParameter(config.getString("facts.dom.css.box.height"), Integer
            .toString((int) rect.getHeight())));

        // Boxes with negative coordinates are not recorded
        if (!containsNegativeCoordinates(rect)) {
          serializer.outputFact(config.getString("facts.dom.relations.box"), params);
        } else {
          logger.warn("Found box with negative coordinates..not considered {}", MessageFormat
              .format("{0} ( {1},{2},{3},{4},{5},{6}).", ident.formatElementIdentifier(node, config),
                  (int) rect.getLeft(), (int) rect.getTop(), (int) rect.getRight(),
                  (int) rect.getBottom(), (int) rect.getWidth(), (int) rect.getHeight()));
        }
      }
    }
  }

  /**
   * Eliminate boxes that contain negative coordinates
   **/
  private boolean containsNegativeCoordinates(DOMBoundingClientRect rect) {
    float left = rect.getLeft();
    float top = rect.getTop();
    float width = rect.getWidth();
    float height = rect.getHeight();
    float bottom = rect.getBottom();
    float right = rect.getRight();
    // The non-short-circuit | evaluates all six comparisons; the result is the same as with ||.
    return left < 0 | top < 0 | width < 0 | height < 0 | bottom < 0 | right < 0;
  }

  /**
   * Should we filter out the property?
   */
  private boolean filterOut(String value) {
    // The value must not be null, since length() is called on it directly. An empty string, or one
    // containing NOT_FOUND anywhere, is treated as an unset property.
    if (value.length() == 0) {
      return true;
    }
    if (value.contains("NOT_FOUND")) {
      return true;
    }
    return false;
  }


  /**
   * Writes one node/property/value fact, whose value is passed through
   * quoteIfNotNumberGreaterThenZero. The relation argument picks the key
   * facts.dom.relations.<relation>, so "css" and "visual" go to separate relations. Any exception,
   * from config lookup or from the serializer, is rethrown unchecked with the cause kept.
   */
  public void serializeProperty(final DOMNode node, final String property, final String value,
      String relation) {
    try {
      // Obtain ident
      StartEndNodeId ident = getStartEndNodeId(node);

      List<FactParameter> params;
      params = Lists.newLinkedList();

      params.add(new FactParameter(config.getString("facts.dom.css.node"), ident
          .formatElementIdentifier(node, config)));
      params.add(new FactParameter(config.getString("facts.dom.css.property"), property));
      params.add(new FactParameter(config.getString("facts.dom.css.value"), FormattingUtils
          .quoteIfNotNumberGreaterThenZero(value)));

      this.serializer.outputFact(config.getString("facts.dom.relations." + relation), params);
    } catch (Exception e) {
      throw new RuntimeException("Error in writing output facts", e);
    }
  }
}
