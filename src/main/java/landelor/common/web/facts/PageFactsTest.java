/*
 * Runs DOMFactFinderCLI on searchform.html in a child JVM once, before any test, and keeps its
 * printed facts in a shared static list. It also opens one HTMLUNIT browser on the same page for
 * the whole class. The tests check chosen facts and the CLI's exit codes and errors. They check
 * that element, attribute and text ids lead back to matching nodes through DOMElementFinder. They
 * also check that BrowserFactGenerator yields as many facts per relation as the CLI printed.
 */
package landelor.common.web.facts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import landelor.common.factsfinder.cli.DOMFactFinderCLI;
import landelor.common.model.FactDB;
import landelor.common.model.FactDBFactory;
import landelor.common.web.BrowserFactGenerator;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.utils.DOMElementFinder;

import it.unical.mat.dlv.program.NormalAtom;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The facts of searchform.html: printed by DOMFactFinderCLI (run as the README says), led back to
 * the page's nodes by DOMElementFinder, and collected by BrowserFactGenerator into a FactDB.
 */
public class PageFactsTest {

    /**
     * Relative to the working directory, which the child JVM started by cli inherits.
     */
    static final String PAGE = "src/main/java/landelor/common/web/facts/searchform.html";

    /** The CLI's facts of the page with every flag. */
    static List<String> facts;

    /**
     * Opened in walk and closed in close, so every test reads the same loaded page.
     */
    static WebBrowser browser;

    /** Runs the CLI in a JVM of its own: its exit status, standard output and standard error. */
    static String[] cli(String... args) throws Exception {
        // Uses the same java executable and classpath as this JVM, so the CLI runs against the
        // same classes.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home")
                + "/bin/java", "-cp", System.getProperty("java.class.path"),
                DOMFactFinderCLI.class.getName()));
        command.addAll(Arrays.asList(args));
        // Output goes to files rather than pipes, so the child cannot stall on a full pipe while
        // waitFor blocks.
        File out = File.createTempFile("cli", ".out");
        File err = File.createTempFile("cli", ".err");
        int status = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start()
                .waitFor();
        return new String[] {Integer.toString(status), Files.readString(out.toPath()),
                Files.readString(err.toPath())};
    }

    @BeforeClass
    public static void walk() throws Exception {
        File file = File.createTempFile("facts", ".txt");
        // The output file follows the page; a nonzero status fails the class before any test runs.
        assertEquals("0", cli("-n", "-a", "-t", "-v", PAGE, file.getPath())[0]);
        facts = Files.readAllLines(file.toPath());
        browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.HTMLUNIT);
        browser.navigate(PAGE);
    }

    @AfterClass
    public static void close() {
        browser.close();
    }

    /** The arguments of a fact, split at the commas outside quotes. */
    static String[] args(String fact) {
        // Drops everything up to the first '(' and the closing ")." at the end. A comma splits
        // only when an even number of quotes follows it, that is, outside quotes:
        // attribute(a22_value,e22,value,"Oxford",doc_1). gives a22_value, e22, value, "Oxford",
        // doc_1.
        return fact.substring(fact.indexOf('(') + 1, fact.length() - 2)
                .split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
    }

    @Test
    public void cliPrintsThePagesFacts() throws Exception {
        // searchform.html: h1 (color, font-size from its style) and form (width) in the body,
        // the text input in the form; texts and attribute values sit in the clobs at the offsets
        for (String fact : new String[] {"html_element(e1,1,38,0,html,doc_1).",
                "html_element(e13,13,16,12,h1,doc_1).", "html_element(e22,22,23,17,input,doc_1).",
                "attribute(a22_value,e22,value,\"Oxford\",doc_1).",
                "attribute(a29_selected,e29,selected,\"\",doc_1).",
                "node_text(t14,\"Find a home\",true).", "html_text(t14,14,15,13,doc_1).",
                "content(t14,clob_doc_1,75,86).", "content(e13,clob_doc_1,75,87).",
                "content(a22_value,attrclob_doc_1,46,52).",
                "css(e13,color,\"rgb(255, 0, 0)\").", "css(e13,font_size,\"20px\").",
                "css(e17,width,\"400px\").", "box(e17,8,31,408,101,400,70)."}) {
            assertTrue(fact + " in\n" + facts, facts.contains(fact));
        }
        String[] plain = cli(PAGE);
        assertEquals("0", plain[0]);
        // Without flags only the 13 html_element facts are printed, each also present in the full
        // output.
        assertEquals(13, plain[1].split("\n").length);
        for (String fact : plain[1].split("\n")) {
            assertTrue(fact, fact.startsWith("html_element(") && facts.contains(fact));
        }
        // No page given: status 1, with the reason on standard error.
        String[] noUri = cli("-a");
        assertEquals("1", noUri[0]);
        assertTrue(noUri[2], noUri[2].contains("URL to be parsed must be given"));
        String[] unknown = cli("-x", PAGE);
        assertEquals("1", unknown[0]);
        assertTrue(unknown[2], unknown[2].contains("Unexpected Option: x"));
    }

    @Test
    public void factIdsLeadBackToTheirNodes() throws Exception {
        DOMElementFinder finder = new DOMElementFinder(new XMLConfiguration("landelor-configuration.xml"));
        int found = 0;
        for (String fact : facts) {
            String[] args = args(fact);
            String relation = fact.substring(0, fact.indexOf('('));
            // 0 is html_element, 1 attribute, 2 node_text; other relations such as css or content
            // are skipped.
            int kind = Arrays.asList("html_element", "attribute", "node_text").indexOf(relation);
            if (kind < 0) {
                continue;
            }
            DOMNode node = finder.findNodeByID(browser, args[0]);
            if (kind == 0) {
                // The fifth argument is the tag name, e.g. h1 in
                // html_element(e13,13,16,12,h1,doc_1); the id must also map back to itself.
                assertEquals(fact, args[4], node.getLocalName().toLowerCase());
                assertEquals(args[0], finder.getIdForElement(browser, (DOMElement) node));
            } else {
                // the value of the attribute, or of the text
                assertEquals(fact, args[kind == 1 ? 3 : 1], '"' + node.getNodeValue() + '"');
            }
            found++;
        }
        // Every element, attribute and text fact was looked up: 13, 14 and 6 of them.
        assertEquals(13 + 14 + 6, found);
        assertNull(finder.findNodeByID(browser, "e999"));
    }

    @Test
    public void generatedFactsLoadIntoAFactDB() throws Exception {
        Map<String, Set<NormalAtom>> generated = new BrowserFactGenerator(browser).invoke("d1");
        FactDB db = FactDBFactory.createIsolatedFactDB();
        db.addFacts(generated);
        for (String relation : generated.keySet()) {
            // Only counts are compared, since the generator names the document d1 while the CLI
            // wrote doc_1. The "(" after the relation keeps a longer relation name sharing the
            // prefix out of the count.
            assertEquals(relation, facts.stream().filter(f -> f.startsWith(relation + "(")).count(),
                    db.sizeOfPredicate(relation));
        }
    }
}
