package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.utils.FormattingUtils;

import org.apache.commons.configuration.Configuration;

/**
 * Labels of one node in a walk: <code>start</code> and <code>end</code> are numbered in document
 * order by one counter (a descendant's labels lie strictly between its ancestor's), and
 * <code>parent</code> is the start label of the enclosing element (0 for the walk's root).
 * <p>
 * The ids are DLV constants built from the start label: the prefix in
 * <code>facts.dom.id.element</code>, <code>.text</code> or <code>.attribute</code> followed by the
 * start number, and for an attribute also <code>_</code> and its escaped name; e.g.
 * <code>e12</code>, <code>t13</code>, <code>a12_href</code>.
 */
public class StartEndNodeId {
    /**
     * Public and mutable: ids are built from whatever start holds when a format method runs.
     */
    public long start;
    public long end;
    public long parent;

    /** The id of an element, e.g. <code>e12</code>. */
    public String formatElementIdentifier(DOMNode node, Configuration config) {
        // An element and its first text child get different ids because their start labels differ,
        // e.g. e12 and t13.
        return config.getString("facts.dom.id.element") + start;
    }

    /** The id of an attribute of the element these labels belong to, e.g. <code>a12_href</code>. */
    public String formatAttrIdentifier(DOMNode ownerElement, String attrNodeName, Configuration config) {
        // An attribute takes its element's start label, so one element's attribute ids differ only
        // by the escaped name; names escaping alike, like data-id and data_id, give one id.
        return config.getString("facts.dom.id.attribute") + start + "_"
                + FormattingUtils.escapeForDLVConstants(attrNodeName);
    }

    /** The id of a text node, e.g. <code>t13</code>. */
    public String formatTextIdentifier(DOMNode textNode, Configuration config) {
        return config.getString("facts.dom.id.text") + start;
    }
}
