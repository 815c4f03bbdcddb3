/*
 * Turns the DOM of a WebBrowser's current page into facts, grouped by relation name. A set of
 * enabled fact kinds starts with all four kinds and can be changed between calls. Each invoke
 * builds a fresh PrologFactsAsSet from the shared configuration and gets a walker from the
 * browser. It registers one visitor per enabled kind under the caller's context string, runs the
 * walk and returns the collector's map. Configuration and walk failures are rethrown as
 * FailingBrowserFactGeneration.
 */
package landelor.common.web;

import landelor.common.factsfinder.dom.PrologFactsAsSet;
import landelor.common.utils.FailingBrowserFactGeneration;
import landelor.common.web.dom.DOMWalkerBrowserBacked;

import it.unical.mat.dlv.program.NormalAtom;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserFactGenerator {
	/**
	 * Each value maps to one visitor registration in invoke.
	 */
	public enum FactType {
		ELEMENT, CSS, ATTRIBUTE, TEXT
	}

	final static Logger logger = LoggerFactory
			.getLogger(BrowserFactGenerator.class);
	private final WebBrowser webBrowser;
	/**
	 * Changed only by the enable and disable methods. It is read on every invoke, so changes apply
	 * from the next call.
	 */
	private Set<FactType> enabledFactTypes = new HashSet<BrowserFactGenerator.FactType>();
	private final Configuration config;

	/**
	 * Reads landelor-configuration.xml from the working directory or classpath and turns a load
	 * failure into an unchecked FailingBrowserFactGeneration.
	 */
	public BrowserFactGenerator(WebBrowser webBrowser) {
		this.webBrowser = webBrowser;
		enableAllFactTypes();

		// A local is needed because config is final and must be assigned exactly once, after the
		// try block has either succeeded or thrown.
		Configuration c = null;
		try {
			c = new XMLConfiguration("landelor-configuration.xml");
		} catch (ConfigurationException e) {
			e.printStackTrace();
			throw new FailingBrowserFactGeneration(e.toString());
		}
		this.config = c;
	}
	/**
	 * Uses the given configuration instead of reading the XML file, and enables every fact kind.
	 */
	public BrowserFactGenerator(WebBrowser webBrowser, Configuration config) {
		this.webBrowser = webBrowser;
		this.config = config;
		enableAllFactTypes();
	}

	/**
	 * Adding a kind that is already enabled has no effect, because the field is a set.
	 */
	public void enableFactTypes(FactType... factTypes) {
		for (FactType factType : factTypes) {
			enabledFactTypes.add(factType);
		}
	}

	/**
	 * Kinds that are not enabled are ignored.
	 */
	public void disableFactTypes(FactType... factTypes) {
		for (FactType factType : factTypes) {
			enabledFactTypes.remove(factType);
		}
	}

	public boolean isEnabledFactType(FactType factType) {
		return enabledFactTypes.contains(factType);
	}

	public void enableAllFactTypes() {
		enableFactTypes(FactType.ELEMENT, FactType.CSS, FactType.ATTRIBUTE,
				FactType.TEXT);
	}

	public void disableAllFactTypes() {
		enabledFactTypes.clear();
	}

	/**
	 * 
	 * @param context
	 *            to identify facts
	 * @return map(relation -> facts)
	 */
	public Map<String, Set<NormalAtom>> invoke(String context) {
		// A new collector per call keeps each returned map separate from facts gathered by earlier
		// calls.
		PrologFactsAsSet factCollector = new PrologFactsAsSet(config);
		DOMWalkerBrowserBacked walker = webBrowser.getDOMWalker(factCollector);
		// Only enabled kinds get a visitor, all with the same context. With every kind disabled,
		// the walk runs with nothing registered.
		if (isEnabledFactType(FactType.ELEMENT))
			walker.registerElementVisitor(context);
		if (isEnabledFactType(FactType.ATTRIBUTE))
			walker.registerAttributeVisitor(context);
		if (isEnabledFactType(FactType.TEXT))
			walker.registerTextVisitor(context);
		if (isEnabledFactType(FactType.CSS))
			walker.registerCSSPropertyVisitor(context);
		// Visitors must all be registered before doWalk runs.
		try {
			walker.doWalk();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FailingBrowserFactGeneration(e.toString());
		}

		return factCollector.getResultsFacts();
	}
}
