/*
 * Adds the option-element properties to an element wrapper, reading and writing each one directly
 * on the Mozilla option. The factory builds this class for elements that answer the option
 * interface, so asHTMLOptionElement and the option collections can cast to it.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMHTMLOptionElement;

import org.mozilla.interfaces.nsIDOMHTMLOptionElement;

/**
 * An option element over Mozilla's.
 */
class MozillaHTMLOption extends MozillaElement implements DOMHTMLOptionElement {

    /**
     * The same object as the wrapped node, kept typed as an option so calls need no interface
     * query.
     */
    private final nsIDOMHTMLOptionElement option;

    MozillaHTMLOption(nsIDOMHTMLOptionElement option, MozillaDOMFactory factory) {
        super(option, factory);
        this.option = option;
    }

    @Override
    public boolean getDefaultSelected() {
        return option.getDefaultSelected();
    }

    @Override
    public String getText() {
        return option.getText();
    }

    @Override
    public int getIndex() {
        return option.getIndex();
    }

    @Override
    public boolean getDisabled() {
        return option.getDisabled();
    }

    @Override
    public String getLabel() {
        return option.getLabel();
    }

    @Override
    public boolean getSelected() {
        return option.getSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        option.setSelected(selected);
    }

    @Override
    public String getValue() {
        return option.getValue();
    }

    @Override
    public void setValue(String value) {
        option.setValue(value);
    }
}
