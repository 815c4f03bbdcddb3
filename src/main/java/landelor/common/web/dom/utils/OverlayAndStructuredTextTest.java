package landelor.common.web.dom.utils;

import static org.junit.Assert.assertEquals;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMCSSStyleDeclaration;
import landelor.common.web.dom.DOMDocument;
import landelor.common.web.dom.DOMElement;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.impl.BrowserFactory;
import landelor.common.web.dom.impl.BrowserFactory.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * Overlays and structured text change the DOM of boxes.html as their code says, in either engine.
 */
public class OverlayAndStructuredTextTest {

    /**
     * SWT_MOZILLA first: OverlayColors builds its palette on the display of a live browser, where
     * it would otherwise make this thread a display's own.
     */
    private void onEachEngine(Consumer<DOMDocument> check) {
        // Each engine gets its own browser, closed even when the check fails; a failure on
        // SWT_MOZILLA ends the loop before HTMLUNIT runs.
        for (Engine engine : new Engine[] {Engine.SWT_MOZILLA, Engine.HTMLUNIT}) {
            WebBrowser browser = BrowserFactory.newWebBrowser(engine);
            try {
                check.accept(browser.navigate(getClass().getResource("boxes.html").toString()).getDocument());
            } finally {
                browser.close();
            }
        }
    }

    /** Each span's top, left, width, height, background and corners, sorted */
    private static List<String> spans(DOMDocument document) {
        List<String> spans = new ArrayList<String>();
        // Overlay spans are elements, so the cast to DOMElement holds for every match.
        for (DOMNode span : document.getElementsByTagName("span")) {
            DOMCSSStyleDeclaration style = ((DOMElement) span).getComputedStyle();
            StringBuilder box = new StringBuilder();
            // Six computed values per span in fixed order, joined by single spaces.
            for (String property : new String[] {"top", "left", "width", "height", "background-color", "border-radius"}) {
                box.append(style.getPropertyValue(property)).append(' ');
            }
            spans.add(box.toString().trim());
        }
        // Sorted so the comparison does not depend on the order of the spans in the document.
        Collections.sort(spans);
        return spans;
    }

    @Test
    public void overlaysAreSpansOnTheElementsBoxes() {
        onEachEngine(document -> {
            OverlayCSS overlay = new OverlayCSS.Builder("0.5", true).borderOffset(2).build();
            new OverlayElement(document.getElementById("a"), overlay, OverlayColors.getRandom(0), 0, 0);
            // drawn again, both at this scroll; a radio gets no border offset but round corners
            new OverlayElement(document.getElementById("r"), overlay, OverlayColors.getRandom(16), 5, 7);
            // The radio's span is the one with 5px corners; the other, with square corners, is
            // a's.
            assertEquals(Arrays.asList("25px 13px 34px 44px rgb(192, 0, 0) 0px", "27px 105px 10px 10px rgb(0, 0, 192) 5px"),
                    spans(document));
            // One call on the shared OverlayCSS must take away the spans of both elements.
            overlay.removeOverlays(document);
            assertEquals(0, spans(document).size());
        });
    }

    @Test
    public void visibleWordsBecomeElements() {
        onEachEngine(document -> {
            List<String> blocks = new ArrayList<String>();
            for (String id : new String[] {"a", "h", "p", "u"}) {
                // Each StructuredTextNode rewrites its text node in place; its inner HTML is kept
                // to check the hidden and word-less blocks.
                blocks.add(new StructuredTextNode(document.getElementById(id).getFirstChild()).getInnerHTML());
            }
            // The space between words becomes a space element of its own, outside either word.
            assertEquals("<block><word><char>a</char><char>b</char></word><space> </space>"
                    + "<word><char>c</char><char>d</char></word></block>", document.getElementById("a").getInnerHTML());
            // hidden text, and text without a word, stay, and their blocks are empty
            assertEquals("hidden .,;", document.getElementById("h").getInnerHTML() + " "
                    + document.getElementById("p").getInnerHTML());
            // Indices 1 and 2 are the blocks of h and p.
            assertEquals(Arrays.asList("", ""), blocks.subList(1, 3));
            // letters of any script make words
            assertEquals("<block><word><char>d</char><char>é</char></word><space> </space>"
                    + "<word><char>ж</char><char>и</char></word></block>", document.getElementById("u").getInnerHTML());
        });
    }
}
