package landelor.common.web.dom.impl;

import com.google.common.collect.Lists;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMVisitor;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.utils.FormattingUtils;

import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple DOM walker
 * 
 */
public class DOMWalkerImpl implements DOMWalkerBrowserBacked {

	/*
	 * Configuration
	 */
	private final Configuration config;

	/** Logger */
	static final Logger logger = LoggerFactory.getLogger(DOMWalkerImpl.class);

	/** Use namespaces or not */
	private final boolean namespaces;

	/** A list of visitors */
	private final List<DOMVisitor> visitors; // Mind the order

	/** Serializes DL/DLV data */
	private final FactSerializer serializer;
	/**
	 * Root of every walk; doWalk always starts here, so visitors only ever see this element and
	 * its descendants.
	 */
	private final DOMElement documentElement;

	/**
	 * Create a DOM walker for a page with a document element node as entry
	 * point. <br/>
	 * <b>Background</b>: A DOM walker is like a standard SAX implementation.
	 * This DOM walker triggers callbacks assigned in {@link DOMVisitor}s to
	 * harvest facts from the DOM. <br/>
	 * This is the entry-point to the DOM walker.
	 * 
	 * @param config
	 *            the configuration
	 * @param documentElement
	 *            the node from which to start
	 * @return the fully initialized DOM walker
	 */
	public static DOMWalkerBrowserBacked createDOMWalker(DOMElement documentElement,
			Configuration config, FactSerializer serializer) {
		return createDOMWalker(documentElement, config, serializer, false);
	}

	/**
	 * Create a DOM walker for a page with a document element node as entry
	 * point. <br/>
	 * <b>Background</b>: A DOM walker is like a standard SAX implementation.
	 * This DOM walker triggers callbacks assigned in {@link DOMVisitor}s to
	 * harvest facts from the DOM. <br/>
	 * This is the entry-point to the DOM walker.
	 * 
	 * @param config
	 *            the configuration
	 * @param namespaces
	 *            whether the configuration is namespaces-aware or not
	 * @param documentElement
	 *            the node from which to start
	 * @return the fully initialized DOM walker
	 */
	public static DOMWalkerBrowserBacked createDOMWalker(DOMElement documentElement,
			Configuration config, FactSerializer serializer, boolean namespaces) {

		return new DOMWalkerImpl(documentElement, namespaces, config, serializer);
	}

	/** Creates a DOM walker using default parameters */
	private DOMWalkerImpl(final DOMElement documentElement,
			final Configuration config, FactSerializer serializer) {
		// Equivalent to the public factory without the namespaces flag: namespaces default to
		// false.
		this(documentElement, false, config, serializer);
	}

	/**
	 * Creates a DOM walker using explicit configuration
	 * 
	 * @param documentElement
	 * @param namespaces
	 * @param config
	 */
	private DOMWalkerImpl(final DOMElement documentElement, boolean namespaces,
			Configuration config, FactSerializer serializer) {
		logger.debug("Initializing DOMWalker for URI {} ...", "TODO provide URI");
		this.documentElement = documentElement;
		this.serializer = serializer;
		visitors = Lists.newLinkedList();
		this.namespaces = namespaces;
		this.config = config;
		logger.debug("   ... DOMWalker initialized.");
	}

	@Override
	public void addGenericVisitor(DOMVisitor visitor) {
		// Visitors run in the order added, for every callback; facts from earlier visitors are
		// output first.
		this.visitors.add(visitor);
	}

	/** Do the walk */
	@Override
	public void doWalk() {
		// Every visitor is initialised before any node is visited and finished after the last, in
		// registration order.
		init();
		walk(documentElement);
		finish();
	}

	private void walk(final DOMNode node) {
		walk(node, 0);
	}

	/** Init all visitors */
	private void init() {
		for (DOMVisitor vis : visitors) {
			vis.init();
		}
	}

	/** Clean up all visitors */
	private void finish() {
		for (DOMVisitor vis : visitors) {
			vis.finish();
		}
	}

	/**
	 * Walk the DOM tree, for each relevant DOM node, call all registered
	 * visitors of that type
	 */
	private void walk(final DOMNode node, final int level) {

		// Reads the parent's name unconditionally, so a node whose getParentNode() returns null
		// fails here before any visitor runs.
		logger.info("{}> Walking node {} ...", FormattingUtils.indent(level, config),
				node.getNodeName() + ", parent:"
						+ node.getParentNode().getNodeName() + " level:" + level);

		// Elements get start/end callbacks bracketing their children; text, processing
		// instructions and comments get one visit each. Any other type is logged and skipped, and
		// its children are never walked.
		switch (node.getNodeType()) {
		case ELEMENT:
			for (DOMVisitor vis : visitors) {
				vis.startElement(node);
			}
			// Walk the child nodes
			final DOMNodeList childNodes = node.getChildNodes();
			for (DOMNode child : childNodes) {
				walk(child, level + 1);
			}

			// End callbacks run only after the whole subtree, so a visitor seeing endElement has
			// already seen every descendant.
			for (DOMVisitor vis : visitors) {
				vis.endElement(node);
			}
			break;
		case TEXT:
			for (DOMVisitor vis : visitors) {
				vis.visitText(node);
			}
			break;
		case PROCESSING_INSTRUCTION:
			for (DOMVisitor vis : visitors) {
				vis.visitProcessingInstruction(node);
			}
			break;
		case COMMENT:
			for (DOMVisitor vis : visitors) {
				vis.visitComment(node);
			}
			break;
		default:
			logger.error("{} unexpected node type {} at node {}",
					FormattingUtils.indent(level, config), node.getNodeType(),
					node);
			break;
		}
		logger.info("{}> ... done walking node {}",
				FormattingUtils.indent(level, config), node);
	}

	@Override
	public void registerElementVisitor(final String context) {
		visitors.add(ElementVisitorImpl.createElementVisitor(serializer, config,
				context));
	}

	@Override
	public void registerAttributeVisitor(String context) {

		visitors.add(AttributeVisitorImpl.createAttributeVisitor(serializer, config,
				context));
	}

	@Override
	public void registerCSSPropertyVisitor(String context) {
		visitors.add(CSSVisitorImpl.createCSSVisitor(serializer, config, context));
	}

	@Override
	public void registerTextVisitor(String context) {
		visitors.add(OriginalTextVisitorImpl.createTextVisitor(serializer, config,
				context));
	}

	@Override
	public void registerTextVisitor(String context, FactSerializer serializer) {
		// Uses the serializer passed in, not the walker's own, so text facts from this visitor can
		// go to a separate output.
		visitors.add(OriginalTextVisitorImpl.createTextVisitor(serializer, config,
				context));

	}
}
