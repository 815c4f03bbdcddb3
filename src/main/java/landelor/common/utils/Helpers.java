/*
 * Provides static helpers for DOM styling, host comparison, DLV models and URL display.
 * CSSAttribute pairs a property name with a value and writes it onto an element's computed style,
 * and applyCSS finds an element for each node and applies every attribute to it. The host methods
 * may resolve names through DNS. The model methods run DLV on a facts file and select literals by
 * key, while numDescendants and shortenUrl stand alone.
 */
package landelor.common.utils;

import landelor.common.reasoning.DLVEngine;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.wrapper.Model;
import it.unical.mat.wrapper.Predicate;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Helpers {
    static final Logger logger = LoggerFactory.getLogger(Helpers.class);

    public static class CSSAttribute {
        private String name;
        private String value;

        public CSSAttribute(String name, String value) {
            this.setName(name);
            this.setValue(value);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void applyAttribute(DOMElement el) {
            el.getComputedStyle().setProperty(this.name, this.value);
        }
    }

    /**
     * Returns null when the URL has no host or the name cannot be resolved; resolving may cost a
     * DNS lookup.
     */
    public static InetAddress getHostAddress(URL url) {
        try {
            String host = url.getHost();
            if (host == null || host.length() == 0)
                return null;
            return InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * A non-element node, such as a text node, is styled through its parent element. If neither is
     * an element, an error is logged and nothing changes.
     */
    public static void applyCSS(DOMNode node, CSSAttribute... cssAttrs) {
        DOMElement el;
        if (node instanceof DOMElement)
            el = (DOMElement) node;
        else if (node.getParentNode() instanceof DOMElement)
            el = (DOMElement) node.getParentNode();
        else {
            logger.error("Could not apply CSS to {}", node);
            return;
        }

        for (CSSAttribute attr : cssAttrs)
            attr.applyAttribute(el);
    }

    public static void applyCSS(Iterable<DOMNode> nodes,
            CSSAttribute... cssAttrs) {
        for (DOMNode node : nodes) {
            logger.debug("* Applying styles to {} ", node.getNodeName());
            applyCSS(node, cssAttrs);
        }

    }

    /**
     * Returns null for a missing or empty file without running DLV. Otherwise the NO_INPUT_FACTS
     * option is disabled and DLV is invoked with an empty string list and the file path.
     */
    public static Model getModelFromFile(File resultPageFactsFile) {

        if (!resultPageFactsFile.exists() || resultPageFactsFile.length() == 0)
            return null;

        DLVEngine dlv = DLVEngine.getInstance();

        dlv.disableOptions(DLVEngine.Option.NO_INPUT_FACTS);
        return dlv.invoke(new ArrayList<String>(),
                resultPageFactsFile.toString());
    }

    /**
     * Null gives "---"; otherwise line breaks are stripped so the predicate prints on one line.
     */
    public static String outputPredicate(Predicate predicate) {
        if (predicate == null)
            return "---";
        else
            return predicate.toString().replace("\n", "");
    }

    /**
     * Names are compared ignoring case, so EXAMPLE.org matches example.org without any DNS lookup.
     * Otherwise both hosts are resolved and must give equal addresses, and a first host that
     * cannot be resolved makes the result false.
     */
    public static boolean sameHost(URL url1, URL url2) {

        // attempt automatic by-name comparison
        if (url1.getHost() != null
                && url1.getHost().equalsIgnoreCase(url2.getHost()))
            return true;

        // compare InetAddresses
        InetAddress address1 = Helpers.getHostAddress(url1);
        InetAddress address2 = Helpers.getHostAddress(url2);

        if (address1 != null && address1.equals(address2))
            return true;

        // assume not same
        return false;
    }

    /**
     * Returns every literal of the named predicate whose attribute at keypos has exactly the
     * string form keyval. An unknown predicate yields an empty list, not null. The predicate's
     * cursor is set with absolute(0) before the scan.
     */
    public static List<Literal> getLiteralsByNameAndKey(Model m,
            String predicate, int keypos, String keyval) {

        List<Literal> l = new LinkedList<Literal>();

        Predicate ps = m.getPredicate(predicate);

        if (ps == null)
            return l;

        ps.absolute(0);
        while (ps.hasMoreLiterals()) {

            Literal p = ps.nextLiteral();

            String keyvalP = p.getAttributeAt(keypos).toString();

            if (keyvalP.equals(keyval))
                l.add(p);
        }

        return l;
    }

    /**
     * Counts the node itself plus every node below it, so a node with two childless children gives
     * 3.
     */
    public static long numDescendants(DOMNode node) {
        assert node != null : "Node Null";

        long result = 1;
        for (DOMNode c : node.getChildNodes())
            result += numDescendants(c);

        return result;

    }

    public static String shortenUrl(String url, int max) {
        String show = url;

        // strip protocol
        show = show.substring(show.indexOf(':') + 1);

        if (show.startsWith("//"))
            show = show.substring(2);

        if (show.startsWith("www."))
            show = show.substring(4);

        // strip if too long
        if (show.length() > max)
            show = show.substring(0, (max - 5) / 2) + "..."
                    + show.substring(show.length() - (max - 5) / 2);

        return show;
    }

}
