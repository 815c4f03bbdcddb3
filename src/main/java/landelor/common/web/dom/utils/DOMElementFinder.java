package landelor.common.web.dom.utils;

import landelor.common.factsfinder.dom.OnlyIDSerializer;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWalkerBrowserBacked;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Leads from the ids in DOM facts (elements, attributes, texts) to the nodes of the page a browser
 * shows, and back. Each call walks the current page with the element, attribute and text visitors
 * and an {@link OnlyIDSerializer}, so the ids are those the facts of that page carry.
 */
public class DOMElementFinder {

    /** Facts' ids do not depend on the context; only the clob ids, which are not collected, do. */
    private static final String CONTEXT = "d1";

    static final Logger logger = LoggerFactory.getLogger(DOMElementFinder.class);

    private final Configuration config;

    public DOMElementFinder(Configuration config) {
        this.config = config;
    }

    /** The id the facts give the element, or null if it is not in the browser's page. */
    public String getIdForElement(WebBrowser browser, DOMElement element) {
        // Walks the whole page on every call; the lookup uses equals and hashCode against the node
        // objects the walk yields.
        return walkIds(browser).get(element);
    }

    /** The node (element, attribute or text) that has the id in the facts, or null. */
    public DOMNode findNodeByID(WebBrowser browser, String id) {
        // Linear search over a fresh walk; if two nodes carried the same id, the one the map's
        // iteration meets first is returned.
        for (Map.Entry<Object, String> entry : walkIds(browser).entrySet()) {
            if (entry.getValue().equals(id)) {
                return (DOMNode) entry.getKey();
            }
        }
        logger.debug("No node with id {}", id);
        return null;
    }

    /** The ids of all nodes of the browser's page, by node. */
    private Map<Object, String> walkIds(WebBrowser browser) {
        // A new serializer per walk, so ids from an earlier page never mix in.
        OnlyIDSerializer ids = new OnlyIDSerializer(config);
        DOMWalkerBrowserBacked walker = browser.getDOMWalker(config, ids, false);
        walker.registerElementVisitor(CONTEXT);
        walker.registerAttributeVisitor(CONTEXT);
        walker.registerTextVisitor(CONTEXT);
        // An IOException from the walk comes out unchecked, so callers of the public methods see
        // UncheckedIOException.
        try {
            walker.doWalk();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids.getTraversedNodeIds();
    }
}
