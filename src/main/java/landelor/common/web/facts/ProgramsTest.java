package landelor.common.web.facts;

import static landelor.common.web.dom.impl.MozillaUtils.qi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import landelor.common.test.BrowserTest;
import landelor.common.web.dom.CreateNodeTest;
import landelor.common.web.event.PopupDemoTest;
import landelor.common.web.event.TypingDemoTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMNodeList;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;

/**
 * The main() programs on pages shipped beside them. Their browsers stay open, as the programs
 * leave them; what they did to a page is read back through the engine's window watcher, which
 * knows the windows of every browser of the SWT_MOZILLA engine.
 */
public class ProgramsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The elements of the documents shown in the SWT_MOZILLA engine's windows */
    private static List<List<nsIDOMElement>> shownElements() {
        // The window watcher lists the windows of every SWT_MOZILLA browser, including those left
        // open by earlier programs and tests.
        nsIWindowWatcher watcher = (nsIWindowWatcher) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/embedcomp/window-watcher;1", nsIWindowWatcher.NS_IWINDOWWATCHER_IID);
        List<List<nsIDOMElement>> documents = new ArrayList<List<nsIDOMElement>>();
        // Windows left by earlier calls stay in the list, so results build up across calls.
        for (nsISimpleEnumerator windows = watcher.getWindowEnumerator(); windows.hasMoreElements();) {
            nsIDOMDocument document = qi(windows.getNext(), nsIDOMWindow.class).getDocument();
            nsIDOMNodeList all = document.getElementsByTagName("*");
            List<nsIDOMElement> elements = new ArrayList<nsIDOMElement>();
            // getLength returns a long, hence the long index.
            for (long i = 0; i < all.getLength(); i++) {
                elements.add(qi(all.item(i), nsIDOMElement.class));
            }
            documents.add(elements);
        }
        return documents;
    }

    /** Of each document with red borders, the ids of its elements that have one */
    private static Set<String> bordered() {
        // A TreeSet, so the result does not depend on window order; each document with a bordered
        // element gives one entry of its ids in document order.
        Set<String> bordered = new TreeSet<String>();
        for (List<nsIDOMElement> elements : shownElements()) {
            StringBuilder ids = new StringBuilder();
            for (nsIDOMElement element : elements) {
                String style = element.getAttribute("style");
                // Only this exact text in the style attribute counts as a red border.
                if (style != null && style.contains("border: 5px solid red")) {
                    ids.append(element.getAttribute("id")).append(' ');
                }
            }
            if (ids.length() > 0) {
                bordered.add(ids.toString().trim());
            }
        }
        return bordered;
    }

    /** As the README starts it: the page, then ids or files of ids; e9 and e17 are p#one and p#three */
    @Test
    public void idVisualizerBordersTheElementsOfTheIds() throws Exception {
        String page = new File(getClass().getResource("ids.html").toURI()).getPath();
        IDVisualizer.main(new String[] {page, "e9", "e17"});
        // e9 and e17 give one document, with one and three bordered.
        assertEquals(Arrays.asList("one three"), new ArrayList<String>(bordered()));
        File ids = folder.newFile("ids.txt");
        // an id not on the page is only logged
        FileUtils.writeStringToFile(ids, "e13\ne99\ne17\n", "UTF-8");
        IDVisualizer.main(new String[] {page, ids.getPath()});
        // The first program's window stays open, so both documents are listed; e99 is not on the
        // page, yet e13 and e17 still get borders.
        assertEquals(Arrays.asList("one three", "two three"), new ArrayList<String>(bordered()));
    }

    @Test
    public void demosRunOnTheirPages() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what the programs print; autoflush and UTF-8 so the non-breaking spaces read
        // back as written.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            BrowserTest.main(null);
            CreateNodeTest.main(null);
            PopupDemoTest.main(null);
            TypingDemoTest.main(null);
            NonBreakingSpaceTest.main(null);
        } finally {
            // Restored in finally, so a failing program does not leave System.out captured for
            // later tests.
            System.setOut(out);
        }
        String facts = printed.toString("UTF-8");
        // facts of selectoptions.html, and of nbsp.html's spaces as entities and as characters
        assertTrue(facts, facts.contains("node_text(t12,\"Alpha\",true)")
                && facts.contains("node_text(t12,\"one\u00a0two\u00a0\u00a0three\",true).")
                && facts.contains("node_text(t16,\"\u00a0four\u00a0\",true)."));
        boolean created = false;
        for (List<nsIDOMElement> elements : shownElements()) {
            for (nsIDOMElement element : elements) {
                // One matching element in any window is enough; |= keeps a match once found.
                created |= "Hi there and greetings!".equals(element.getTextContent())
                        && element.getAttribute("style").contains("position: absolute");
            }
        }
        assertTrue(created);
    }
}
