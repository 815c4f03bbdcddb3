package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMHTMLOptionElement;
import landelor.common.web.dom.DOMHTMLOptionsCollection;
import landelor.common.web.dom.DOMHTMLSelect;
import landelor.common.web.dom.DOMWindow;

import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;

/**
 * The select view of a select element, and its options.
 */
class HtmlUnitSelect implements DOMHTMLSelect, DOMHTMLOptionsCollection {

    private final HtmlUnitElement element;
    private final HtmlSelect select;

    HtmlUnitSelect(HtmlUnitElement element, HtmlSelect select) {
        this.element = element;
        this.select = select;
    }

    /** A user opens the list with a click, then clicks the option */
    @Override
    public DOMWindow selectByClick(int index) {
        // The select is clicked before the option is looked up, so an index outside
        // 0..getLength()-1 fails only after the select has been clicked.
        element.click();
        return item(index).click();
    }

    /** The option of that value, else of that text */
    @Override
    public DOMWindow selectByClick(String valueOrText) {
        // Each option is tried by value and then by text before moving on, so the first matching
        // option in list order wins. An option with no value attribute reports its text as its
        // value.
        for (int i = 0; i < getLength(); i++) {
            if (item(i).getValue().equals(valueOrText) || item(i).getText().equals(valueOrText)) {
                return selectByClick(i);
            }
        }
        // No match is an error here, while setValue quietly selects nothing.
        throw new IllegalArgumentException("No option " + valueOrText + " in " + select);
    }

    @Override
    public int getSelectedIndex() {
        return select.getSelectedIndex();
    }

    @Override
    public void setSelectedIndex(int index) {
        select.setSelectedIndex(index);
    }

    /** The value of the first selected option, "" when none is */
    @Override
    public String getValue() {
        int index = getSelectedIndex();
        // getSelectedIndex is -1 when nothing is selected.
        return index < 0 ? "" : item(index).getValue();
    }

    /** Selects the first option of that value, else none */
    @Override
    public void setValue(String value) {
        for (int i = 0; i < getLength(); i++) {
            if (item(i).getValue().equals(value)) {
                setSelectedIndex(i);
                return;
            }
        }
        // Index -1 clears the selection, so an unknown value never leaves the earlier choice
        // selected.
        setSelectedIndex(-1);
    }

    @Override
    public long getLength() {
        return select.getOptionSize();
    }

    @Override
    public DOMHTMLOptionsCollection getOptions() {
        return this;
    }

    @Override
    public boolean getDisabled() {
        return select.isDisabled();
    }

    @Override
    public boolean getMultiple() {
        return select.isMultipleSelectEnabled();
    }

    @Override
    public DOMHTMLOptionElement item(long index) {
        // The range check comes first, so the cast to int only sees indexes below getOptionSize(),
        // which is already an int.
        return index < 0 || index >= getLength() ? null
                : (DOMHTMLOptionElement) element.browser.wrap(select.getOption((int) index));
    }

    /** The option of that id, else of that name */
    @Override
    public DOMHTMLOptionElement namedItem(String name) {
        // Id is checked before name on each option, so the first option in list order that matches
        // either one wins.
        for (HtmlOption option : select.getOptions()) {
            if (name.equals(option.getId()) || name.equals(option.getAttribute("name"))) {
                return (DOMHTMLOptionElement) element.browser.wrap(option);
            }
        }
        return null;
    }
}
