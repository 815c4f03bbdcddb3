package landelor.common.web.dom.impl;

import com.google.common.collect.Lists;

import landelor.common.factsfinder.dom.FactParameter;
import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.FormattingUtils;

import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A visitor for DOM elements. <br/>
 * <b>Background</b>: A DOM walker is like a standard SAX implementation. This
 * DOM walker triggers callbacks assigned in {@link DOMVisitor}s to harvest
 * facts from the DOM. <br/>
 * This specific implementation is for HTML DOM elements.
 * 
 */
class ElementVisitorImpl extends AbstractStartEndVisitor {

	/** Configuration */
	final Configuration config;

	/** Fact serializer */
	final FactSerializer serializer;

	/** Creates an HTML element visitor */
	public static ElementVisitorImpl createElementVisitor(
			FactSerializer serializer, final Configuration config, final String context) {

		return new ElementVisitorImpl(serializer, config, context);
	}

	/** Logger */
	static final Logger logger = LoggerFactory.getLogger(ElementVisitorImpl.class);

	/** Context */
	final String context;

	/** Creates a visitor for HTML elements */
	private ElementVisitorImpl(final FactSerializer serializer,
			final Configuration config, final String context) {

		this.config = config;
		this.serializer = serializer;
		this.context = context;
	}

	@Override
	public void endElement(DOMNode element) {

		// The end label must be set before the identifier is read, otherwise ident.end would not
		// yet reflect this element.
		updateEndLabel(element);

		final StartEndNodeId ident = getStartEndNodeId(element);

		final List<FactParameter> params = Lists.newLinkedList();
		// Fact parameter names come from configuration keys; a missing key yields a null name.
		params.add(new FactParameter(config.getString("facts.dom.html-element.id"),
				ident.formatElementIdentifier(element, config)));
		serializer.annotateNode(element, params.get(0).value);

		params.add(new FactParameter(
				config.getString("facts.dom.html-element.start"), Long
						.toString(ident.start)));
		params.add(new FactParameter(
				config.getString("facts.dom.html-element.end"), Long
						.toString(ident.end)));

		params.add(new FactParameter(config.getString("facts.dom.html-element.parent"),
				Long.toString(ident.parent)));

		// The tag is lower-cased before escaping, so tag names differing only in case give the
		// same constant.
		params.add(new FactParameter(config.getString("facts.dom.html-element.tag"),
				FormattingUtils.escapeForDLVConstants(element.getLocalName()
						.toLowerCase())));

		params.add(new FactParameter(
				config.getString("facts.dom.html-element.context"), context));

		final String factName = config.getString("facts.dom.relations.html-element");
		// One fact per element, written when the element ends, so output order is post-order:
		// children before parents.
		serializer.outputFact(factName, params);
	}
}
