/*
 * Adapts an HtmlOption to the option interface. Label and value fall back to the option's text
 * when their attribute is absent, and the index is the option's position in its enclosing select.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMHTMLOptionElement;

import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;

/**
 * An option of a select, as HTML has it.
 */
class HtmlUnitOption extends HtmlUnitElement implements DOMHTMLOptionElement {

    /**
     * The same object as the element field, kept typed as HtmlOption.
     */
    private final HtmlOption option;

    HtmlUnitOption(HTMLUnitBrowser browser, HtmlOption option) {
        super(browser, option);
        this.option = option;
    }

    @Override
    public boolean getDefaultSelected() {
        return option.isDefaultSelected();
    }

    @Override
    public String getText() {
        return option.getText();
    }

    @Override
    public int getIndex() {
        HtmlSelect select = option.getEnclosingSelect();
        // An option outside any select reads 0, the same index as a first option.
        return select == null ? 0 : select.getOptions().indexOf(option);
    }

    @Override
    public boolean getDisabled() {
        return option.isDisabled();
    }

    @Override
    public String getLabel() {
        // The test is for presence, not content: label="" gives "", while <option>Red</option>
        // with no label attribute gives "Red".
        return option.hasAttribute("label") ? option.getLabelAttribute() : getText();
    }

    @Override
    public boolean getSelected() {
        return option.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        option.setSelected(selected);
    }

    @Override
    public String getValue() {
        // The same presence rule as the label: without a value attribute the text is the value.
        return option.hasAttribute("value") ? option.getValueAttribute() : getText();
    }

    @Override
    public void setValue(String value) {
        // Writes the attribute, so from then on getValue returns it instead of the text.
        option.setValueAttribute(value);
    }
}
