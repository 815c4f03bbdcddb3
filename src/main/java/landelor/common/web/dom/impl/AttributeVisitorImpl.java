/*
 * Emits one attribute fact for each attribute of each visited DOM node, taking the relation name
 * and every parameter key from the Configuration. startElement walks the node's attribute map and
 * skips entries that skipFakeAttribute rejects. It hands each remaining attribute to
 * computeParametersForAttribute, and the five-parameter list it returns goes to the shared
 * FactSerializer. The context string given at creation is appended unchanged to every fact.
 */
package landelor.common.web.dom.impl;

import landelor.common.factsfinder.dom.FactParameter;
import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.FormattingUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility class for visiting DOM elements and generating facts for their attributes
 * </p>
 *
 */
class AttributeVisitorImpl extends AbstractStartEndVisitor {
  /**
   * Written in place of a null attribute value, so such a value and a literal "null" string
   * produce the same escaped, quoted text.
   */
  private final static String NULL_ATTR_VALUE = "null";

  // Properties from this current class
  final Configuration config;
  final FactSerializer serializer;

  /**
   * The only way to build an instance, since the constructor is private; the three arguments are
   * kept for the visitor's whole life.
   */
  static public AttributeVisitorImpl createAttributeVisitor(
      final FactSerializer serializer, final Configuration config, String context) {
    return new AttributeVisitorImpl(serializer, config, context);
  }

  // Logger
  static final Logger logger = LoggerFactory.getLogger(AttributeVisitorImpl.class);

  final String context;

  private AttributeVisitorImpl(final FactSerializer serializer, final Configuration config,
                               String context) {
    super();
    this.config = config;
    this.serializer = serializer;
    this.context = context;
  }

  @Override
  public void startElement(DOMNode node) {
    addStartLabel(node);

    // Obtain ident
    StartEndNodeId ident = getStartEndNodeId(node);

    DOMNamedNodeMap attributes = node.getAttributes();
    // A node with no attribute map yields no attribute facts, though its start label has already
    // been added above.
    if (attributes == null) {
      return;
    }
    for (int i = 0; i < attributes.getLength(); i++) {
      // We skip recording this detail
      if (skipFakeAttribute(attributes.item(i).getLocalName())) {
        continue;
      }
      List<FactParameter> params;
      // Each attribute that is not skipped yields exactly one fact, under the relation named by
      // facts.dom.relations.attribute.
      params = computeParametersForAttribute(node, ident, attributes.item(i));
      this.serializer.outputFact(config.getString("facts.dom.relations.attribute"), params);
    }

  }

  private void generateTuple(DOMNode node, String attrName, String value) {
    // Obtain ident
    StartEndNodeId ident = getStartEndNodeId(node);

    List<FactParameter> params;
    params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.attribute.id"), ident
        .formatAttrIdentifier(node, attrName, config)));
    params.add(new FactParameter(config.getString("facts.dom.attribute.node"), ident
        .formatElementIdentifier(node, config)));
    params.add(new FactParameter(config.getString("facts.dom.attribute.tag"), attrName));
    String nodeValue = (value == null ? NULL_ATTR_VALUE : value);
    params.add(new FactParameter(config.getString("facts.dom.attribute.value"),
        FormattingUtils.quoteUnquotedString(FormattingUtils.escapeStringContentForDLV(nodeValue))));
    params.add(new FactParameter(config.getString("facts.dom.attribute.context"), context));

  }

  /**
   * Parameters are built in a fixed order: id, node, tag, value, context. The id is formatted from
   * getNodeName while the tag uses getLocalName, so for a prefixed attribute such as xml:lang the
   * id comes from "xml:lang" and the tag from "lang".
   */
  protected List<FactParameter> computeParametersForAttribute(DOMNode node, StartEndNodeId ident,
      DOMNode attribute) {
    List<FactParameter> params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.attribute.id"), ident
        .formatAttrIdentifier(node, attribute.getNodeName(), config)));
    // params.get(0) is the id added just above, so the serializer annotates the attribute node
    // with the same identifier the fact carries; reordering the first add would change what gets
    // annotated.
    serializer.annotateNode(attribute, params.get(0).value);
    params.add(new FactParameter(config.getString("facts.dom.attribute.node"), ident
        .formatElementIdentifier(node, config)));
    params.add(new FactParameter(config.getString("facts.dom.attribute.tag"), FormattingUtils
        .escapeForDLVConstants(attribute.getLocalName())));

    String nodeValue =
        (attribute.getNodeValue() == null ? NULL_ATTR_VALUE : attribute.getNodeValue());
    // Escaping runs before quoting, so the quotes added by quoteUnquotedString are not themselves
    // escaped.
    params.add(new FactParameter(config.getString("facts.dom.attribute.value"),
        FormattingUtils.quoteUnquotedString(FormattingUtils.escapeStringContentForDLV(nodeValue))));
    params.add(new FactParameter(config.getString("facts.dom.attribute.context"), context));
    return params;
  }

}
