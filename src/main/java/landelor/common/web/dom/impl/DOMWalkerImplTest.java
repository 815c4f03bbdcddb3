/*
 * Tests DOMWalkerImpl on a tree built from dynamic proxies of DOMNode, DOMElement, DOMNodeList and
 * DOMNamedNodeMap, each answering from a map of method name to value. The same tree is walked
 * twice, first into Prolog facts and then into an id-only serializer. Together the walks check
 * that the element, attribute and text visitors number nodes alike and that the output parses.
 */
package landelor.common.web.dom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.factsfinder.dom.OnlyIDSerializer;
import landelor.common.factsfinder.dom.PrologFactSerializer;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNamedNodeMap;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMNodeList;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.utils.FormattingUtilsTest;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.XMLConfiguration;
import org.junit.Test;

/**
 * Walks a small tree of stand-in nodes with the element, attribute and text visitors.
 */
public class DOMWalkerImplTest {

    /**
     * Parent links are kept outside the proxies because a parent is built after its children. The
     * map is keyed by identity and is shared across the whole class.
     */
    static final Map<Object, DOMNode> PARENTS = new IdentityHashMap<Object, DOMNode>();

    /** A stand-in giving the answers named by method; items and iterators come from lists. */
    static <T> T node(Class<T> type, Object... answers) {
        // answers alternate method name and value; an odd count makes answers[i + 1] throw.
        final Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < answers.length; i += 2) {
            map.put((String) answers[i], answers[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> {
                    Object answer = map.get(m.getName());
                    switch (m.getName()) {
                    // Identity-based equals and hashCode let proxies key the walker's maps.
                    case "equals": return p == a[0];
                    case "hashCode": return System.identityHashCode(p);
                    case "getParentNode": return PARENTS.get(p);
                    // item(i) indexes a list answer. iterator returns a new iterator over the list
                    // each time, so every walk sees all the children.
                    case "item": return ((List<?>) answer).get(((Number) a[0]).intValue());
                    case "iterator": return ((List<?>) answer).iterator();
                    // Any method not named returns null, which for a primitive return type makes
                    // the proxy throw NullPointerException.
                    default: return answer;
                    }
                }));
    }

    /**
     * A text node answering with its type, the name #text and the given value.
     */
    static DOMNode text(String value) {
        return node(DOMNode.class, "getNodeType", DOMNode.Type.TEXT, "getNodeName", "#text",
                "getNodeValue", value);
    }

    /** An element with attributes given as name, value pairs. */
    static DOMElement element(String tag, String[] attrs, DOMNode... kids) {
        // attrs holds name, value pairs; each pair becomes an attribute node whose local name is
        // the attribute name.
        List<DOMNode> attrNodes = new ArrayList<DOMNode>();
        for (int i = 0; i < attrs.length; i += 2) {
            attrNodes.add(node(DOMNode.class, "getNodeType", DOMNode.Type.ATTRIBUTE,
                    "getNodeName", attrs[i], "getLocalName", attrs[i], "getNodeValue", attrs[i + 1]));
        }
        // The node name is upper case and the local name lower case, as HTML elements report them.
        DOMElement element = node(DOMElement.class, "getNodeType", DOMNode.Type.ELEMENT,
                "getNodeName", tag.toUpperCase(), "getLocalName", tag, "toString", tag,
                "getChildNodes", node(DOMNodeList.class, "iterator", Arrays.asList(kids)),
                "getAttributes", node(DOMNamedNodeMap.class, "getLength",
                        (long) attrNodes.size(), "item", attrNodes));
        // Parents are recorded only now, because the kids already exist when their parent is
        // built.
        for (DOMNode kid : kids) {
            PARENTS.put(kid, element);
        }
        return element;
    }

    static final String[] NONE = {};

    static void walk(DOMElement root, FactSerializer serializer) throws Exception {
        Configuration config = new XMLConfiguration("landelor-configuration.xml");
        // Gives the root a parent named #document, as a document element has.
        PARENTS.put(root, node(DOMNode.class, "getNodeName", "#document"));
        DOMWalkerBrowserBacked walker = DOMWalkerImpl.createDOMWalker(root, config, serializer);
        // All three visitors use the document id d1, which ends every fact.
        walker.registerElementVisitor("d1");
        walker.registerAttributeVisitor("d1");
        walker.registerTextVisitor("d1");
        walker.doWalk();
    }

    @Test
    public void factsNumberNodesAlikeInEveryVisitorAndParse() throws Exception {
        DOMNode hello = text("Hello");
        DOMElement p = element("p", NONE, hello);
        // The tree is html, then body with id, data-x and _moz_dirty, holding p with Hello,
        // white-space text, and a second p with a\b, br and line\ntwo.
        DOMElement root = element("html", NONE, element("body",
                new String[] {"id", "b", "data-x", "say \"hi\"", "_moz_dirty", ""}, p, text(" \n "),
                element("p", NONE, text("a\\b"), element("br", NONE), text("line\ntwo"))));
        StringWriter out = new StringWriter();
        walk(root, new PrologFactSerializer(out));

        List<String> facts = Arrays.asList(out.toString().split("\n"));
        // start/end labels: html 1-16, body 2-15, p 3-6, Hello 4-5, p 7-14, a\b 8-9, br 10-11
        for (String fact : new String[] {"html_element(e1,1,16,0,html,d1).",
                "html_element(e3,3,6,2,p,d1).", "html_element(e10,10,11,7,br,d1).",
                "attribute(a2_id,e2,id,\"b\",d1).",
                "attribute(a2_data_x,e2,data_x,\"say \\\"hi\\\"\",d1).",
                "content(t4,clob_d1,0,5).", "html_text(t4,4,5,3,d1).",
                "node_text(t4,\"Hello\",true).", "content(e3,clob_d1,0,6).",
                "content(t12,clob_d1,10,18).", "content(e7,clob_d1,6,19).",
                "content(a2_data_x,attrclob_d1,2,10).",
                "clob_element(clob_d1,\"Hello a\\\\b line\\ntwo \",d1).",
                "clob_attribute(attrclob_d1,\"b say \\\"hi\\\" \",d1)."}) {
            assertTrue(fact + " in\n" + out, facts.contains(fact));
        }
        // 5 elements times 2 facts, plus 2 kept attributes times 2, plus 3 non-white texts times
        // 3, plus 2 clob facts, giving 25. _moz_dirty and the white text produce no facts.
        assertEquals(5 * 2 + 2 * 2 + 3 * 3 + 2, facts.size());
        // Each fact must parse into exactly one add call, which checks that quotes, backslashes
        // and newlines are escaped validly.
        assertEquals(facts.size(), FormattingUtilsTest.parse(out.toString()).stream()
                .filter(call -> call.startsWith("add ")).count());

        // Walking the same tree again with another serializer must give the same ids, because
        // labels depend only on the walk.
        OnlyIDSerializer ids = new OnlyIDSerializer();
        walk(root, ids);
        // Ids for 5 elements, 3 texts and 2 attributes.
        assertEquals(5 + 3 + 2, ids.getTraversedNodeIds().size());
        // p has start label 3, so its id is e3, and Hello has label 4, so its id is t4.
        assertEquals("e3", ids.getTraversedNodeIds().get(p));
        assertEquals("t4", ids.getTraversedNodeIds().get(hello));
        // An attribute id joins its element's label and its name with - turned into _, as in
        // a2_data_x.
        assertTrue(ids.getTraversedNodeIds().containsValue("a2_data_x"));
    }
}
