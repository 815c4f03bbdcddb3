/*
 * Tests the select and option views reached through htmlUtil(). Each test loads selectoptions.html
 * in a new HTMLUNIT browser, looks up the select with id s, and closes the browser afterwards. One
 * test checks that a click selection changes the index and value and runs the page's change
 * handler, which writes into the log element. The other test reads labels, indices and the
 * default, disabled and multiple flags, then sets the selection by value, by index and through the
 * options.
 */
package landelor.common.web.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.impl.BrowserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The select and option views of HTMLUNIT's elements, on selectoptions.html.
 */
public class HTMLSelectTest {

    private WebBrowser browser;
    private DOMDocument document;
    private DOMHTMLSelect select;

    @Before
    public void load() {
        browser = BrowserFactory.newWebBrowser(BrowserFactory.Engine.HTMLUNIT);
        // getResource gives a class-path URL, which is turned into a string for navigate.
        document = browser.navigate(getClass().getResource("selectoptions.html").toString()).getDocument();
        select = document.getElementById("s").htmlUtil().asHTMLSelect();
    }

    @After
    public void close() {
        browser.close();
    }

    @Test
    public void selectByClickChangesTheSelectionAndFiresChange() {
        // Option 1 starts selected, which matches its default flag checked in the other test.
        assertEquals(1, select.getSelectedIndex());
        select.selectByClick(0);
        assertEquals(0, select.getSelectedIndex());
        // The page writes the selected value into log on change, so selecting option 0 leaves a
        // there.
        assertEquals("a", document.getElementById("log").getTextContent());
        select.selectByClick("Gamma");
        assertEquals("Gamma", select.getValue());
        assertEquals("Gamma", document.getElementById("log").getTextContent());
    }

    @Test
    public void viewsOfSelectAndOptions() {
        DOMHTMLOptionsCollection options = select.getOptions();
        assertEquals(4, select.getLength());
        DOMHTMLOptionElement gamma = options.item(2);
        assertEquals(gamma, options.namedItem("g"));
        assertEquals(gamma, document.getElementById("g").htmlUtil().asHTMLOptionElement());
        // The label comes from the label attribute when one is present and from the text
        // otherwise, hence Gam for gamma and Alpha for option 0.
        assertEquals("Gam", gamma.getLabel());
        assertEquals("Alpha", options.item(0).getLabel());
        assertEquals(2, gamma.getIndex());
        assertTrue(options.item(1).getDefaultSelected() && options.item(1).getSelected());
        assertTrue(options.item(3).getDisabled());
        assertFalse(select.getMultiple() || select.getDisabled());
        select.setValue("a");
        assertTrue(options.item(0).getSelected());
        select.setSelectedIndex(2);
        assertEquals("Gamma", select.getValue());
        // Gamma is deselected before option 1 is selected, which leaves b as the value.
        gamma.setSelected(false);
        options.item(1).setSelected(true);
        assertEquals("b", select.getValue());
        // A view of the wrong kind returns null instead of throwing.
        assertNull(document.getElementById("log").htmlUtil().asHTMLSelect());
        assertNull(document.getElementById("s").htmlUtil().asHTMLOptionElement());
    }
}
