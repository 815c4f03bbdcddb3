/*
 * Turns a depth-first DOM walk into text facts. Element start and end callbacks record where each
 * element's text begins and ends in a shared character buffer. Text nodes append their value to
 * that buffer and emit offset, position and value facts. Attribute values go into a second buffer
 * with their own offsets. Both buffers are written out as clob facts only when finish is called,
 * so finish must come after the whole traversal. Relation and argument names all come from
 * configuration lookups, and the context string is appended to both clob identifiers.
 */
package landelor.common.web.dom.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import landelor.common.factsfinder.dom.FactParameter;
import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.FormattingUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Visitor Creator for original Text content. Does not create text facts for whitespace-only text nodes. Collects the
 * text of elements and attributes into clobs and records start/end positions within them.
 * 
 */
class OriginalTextVisitorImpl extends AbstractStartEndVisitor {
  /**
   * 
   * @param serializer writer to print to
   * @return returns a text serializing DOMVisitor
   */
  public static OriginalTextVisitorImpl createTextVisitor(FactSerializer serializer, Configuration config, final String context) {
    return new OriginalTextVisitorImpl(serializer, config, context);
  }

  final Configuration config;
  final FactSerializer serializer;
  static final Logger logger = LoggerFactory.getLogger(OriginalTextVisitorImpl.class);

  final String context;
  /**
   * Concatenated text of the text nodes that are not skipped, each followed by the configured end
   * separator; the offsets in text facts index into this buffer.
   */
  final StringBuilder clob;
  /**
   * Concatenated attribute values, each followed by the configured attribute separator; kept
   * separate so attributes never shift element or text offsets.
   */
  final StringBuilder attributeClob;

  /**
   * Clob length recorded when each element starts, read back in endElement as that element's start
   * offset.
   */
  protected Map<DOMNode, Integer> startPositions;

  /**
   * 
   * @param config an apache commons configuration instance
   * @param serializer writer to print to
   */
  private OriginalTextVisitorImpl(FactSerializer serializer, Configuration config, String context) {
    this.config = config;
    this.startPositions = Maps.newHashMap();
    this.serializer = serializer;
    this.context = context;
    clob = new StringBuilder();
    attributeClob = new StringBuilder();
  }

  /**
   * {@inheritDoc} This visitor maintains a buffer of the visited text
   */
  @Override
  public void startElement(DOMNode node) {
    addStartLabel(node);
    // Recorded before attributes are handled. Attributes write only to attributeClob, so this
    // offset is also where the element's first child text will land.
    startPositions.put(node, clob.length());

    manageClobAttribute(node);
  }

  /**
   * {@inheritDoc} This visitor maintains a buffer of the visited text
   */
  @Override
  public void visitText(DOMNode node) {
    if (isWhiteValue(node)) {
      return;
    }

    labelText(node);
    // For an empty clob and the value "Hello", this gives start 0 and end 5. The end is exclusive
    // and is measured before the separator is appended below.
    long startPos = clob.length();

    clob.append(node.getNodeValue());

    long endPos = clob.length();

    StartEndNodeId ident = getStartEndNodeId(node);

    List<FactParameter> params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.text.node"), ident.formatTextIdentifier(node, config)));
    // The node is annotated with the same text identifier that was just placed first in the
    // parameter list.
    serializer.annotateNode(node, params.get(0).value);
    params.add(new FactParameter(config.getString("facts.dom.text.clob"), config.getString("facts.dom.text.elementidprefix") + context));
    params.add(new FactParameter(config.getString("facts.dom.text.start"), Long.toString(startPos)));
    params.add(new FactParameter(config.getString("facts.dom.text.end"), Long.toString(endPos)));
    serializer.outputFact(config.getString("facts.dom.relations.text"), params);

    if (endPos < 0 || endPos < startPos) {
      return;
    }

    params = new LinkedList<FactParameter>();
    // A second fact ties the same identifier to the positions held in the node id and to its
    // parent, rather than to clob offsets.
    params.add(new FactParameter(config.getString("facts.dom.html-text.id"), ident.formatTextIdentifier(node, config)));
    params.add(new FactParameter(config.getString("facts.dom.html-text.start"), Long.toString(ident.start)));
    params.add(new FactParameter(config.getString("facts.dom.html-text.end"), Long.toString(ident.end)));
    params.add(new FactParameter(config.getString("facts.dom.html-text.parent"), Long.toString(ident.parent)));
    params.add(new FactParameter(config.getString("facts.dom.html-text.context"), context));
    serializer.outputFact(config.getString("facts.dom.relations.html-text"), params);

    /* Force text elements to be separated in the clob. */
    clob.append(config.getString("facts.dom.output.clob.endsep"));

    // Runs after the separator is appended, which has no effect here because it emits only the
    // identifier, the escaped and quoted value, and a flag.
    serializeTextElement(node, ident);

  }

  /**
   * Serializes a text element.
   * 
   * @param node
   * @param ident
   */
  private void serializeTextElement(DOMNode node, StartEndNodeId ident) {
    List<FactParameter> params;
    /* The new predicate, to encode text elements explicitly. */
    params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.html-text.id"), ident.formatTextIdentifier(node, config)));
    // quoting of text nodes that are not quoted themselves

    String unqEscapedNodeValue = FormattingUtils.escapeStringContentForDLV(node.getNodeValue());
    String quotedValue = FormattingUtils.quoteUnquotedString(unqEscapedNodeValue);
    params.add(new FactParameter(config.getString("facts.dom.html-text.value"), quotedValue));
    // The flag is false when the escaped value consists only of whitespace, pipe characters or
    // non-breaking spaces, and true otherwise.
    if (unqEscapedNodeValue.matches("[\\s|\u00A0]+")) {
      params.add(new FactParameter(config.getString("isText"), "false"));
    } else {
      params.add(new FactParameter(config.getString("isText"), "true"));
    }
    serializer.outputFact(config.getString("facts.dom.relations.node-text"), params);
  }

  /**
   * {@inheritDoc} This visitor maintains a buffer of the visited text
   */
  @Override
  public void endElement(DOMNode node) {
    updateEndLabel(node);
    int endpos = clob.length();
    // Unboxing throws a NullPointerException if startElement was not called for this node first,
    // so the two callbacks must be paired.
    int startPos = startPositions.get(node);
    StartEndNodeId ident = getStartEndNodeId(node);

    if (endpos < 0 || endpos < startPos) {
      return;
    }

    List<FactParameter> params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.text.node"), ident.formatElementIdentifier(node, config)));
    params.add(new FactParameter(config.getString("facts.dom.text.clob"), config.getString("facts.dom.text.elementidprefix") + context));
    params.add(new FactParameter(config.getString("facts.dom.text.start"), startPositions.get(node).toString()));
    // The end offset includes separators appended by child text nodes. With a one-character
    // separator, a single child "Hi" starting at 0 gives a text span of 0 to 2 but an element span
    // of 0 to 3.
    params.add(new FactParameter(config.getString("facts.dom.text.end"), Long.toString(endpos)));
    serializer.outputFact(config.getString("facts.dom.relations.text"), params);
  }

  /**
   * {@inheritDoc} This visitor writes it's buffer CLOB to the output.
   */
  @Override
  public void finish() {
    List<FactParameter> params = Lists.newLinkedList();
    params.add(new FactParameter(config.getString("facts.dom.clob.id"), config.getString("facts.dom.text.elementidprefix") + context));
    // The whole clob is escaped and quoted once, here, while the offsets were measured on the raw,
    // unescaped text.
    params.add(new FactParameter(config.getString("facts.dom.clob.value"), FormattingUtils.quoteUnquotedString(FormattingUtils.escapeStringContentForDLV(clob.toString()))));
    params.add(new FactParameter(config.getString("facts.dom.clob.context"), context));
    this.serializer.outputFact(config.getString("facts.dom.relations.clob_element"), params);
    finishClobAttribute();
  }

  /**
   * Writes the attribute clob to the output.
   */
  private void finishClobAttribute() {
    List<FactParameter> params = new LinkedList<FactParameter>();
    params.add(new FactParameter(config.getString("facts.dom.clob.id"), config.getString("facts.dom.text.attridprefix") + context));
    params.add(new FactParameter(config.getString("facts.dom.clob.value"), FormattingUtils.quoteUnquotedString(FormattingUtils.escapeStringContentForDLV(attributeClob.toString()))));
    params.add(new FactParameter(config.getString("facts.dom.clob.context"), context));
    this.serializer.outputFact(config.getString("facts.dom.relations.clob_attribute"), params);
  }

  /**
   * Called from startElement, so attribute facts for an element come before any fact for its
   * children. A node with no attribute map produces nothing.
   */
  private void manageClobAttribute(DOMNode node) {
    StartEndNodeId ident = getStartEndNodeId(node);
    DOMNamedNodeMap attributes = node.getAttributes();
    if (attributes == null) {
      return;
    }

    for (int i = 0; i < attributes.getLength(); i++) {
      // Attributes rejected by skipFakeAttribute add nothing to attributeClob and get no fact.
      if (skipFakeAttribute(attributes.item(i).getLocalName())) {
        continue;
      }
      List<FactParameter> params = new LinkedList<FactParameter>();
      params.add(new FactParameter(config.getString("facts.dom.text.node"), ident.formatAttrIdentifier(node, attributes.item(i).getNodeName(), config)));
      params.add(new FactParameter(config.getString("facts.dom.text.clob"), config.getString("facts.dom.text.attridprefix") + context));
      // Start is read before the value is appended and end right after. An attribute value "ab" on
      // an empty buffer therefore spans 0 to 2, and the separator follows outside that span.
      params.add(new FactParameter(config.getString("facts.dom.text.start"), Integer.toString(attributeClob.length())));
      attributeClob.append(attributes.item(i).getNodeValue());
      params.add(new FactParameter(config.getString("facts.dom.text.end"), Integer.toString(attributeClob.length())));
      serializer.outputFact(config.getString("facts.dom.relations.text"), params);
      attributeClob.append(config.getString("facts.dom.output.clob.attrsep"));
    }

  }
}
