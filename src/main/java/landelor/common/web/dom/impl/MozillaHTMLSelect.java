/*
 * Exposes a Mozilla select element's state and options, passing reads and writes straight to the
 * engine. Selection by click mimics a user: it clicks the select and then an option, found by
 * index or by matching value or text.
 */
package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMHTMLOptionElement;
import landelor.common.web.dom.DOMHTMLOptionsCollection;
import landelor.common.web.dom.DOMHTMLSelect;
import landelor.common.web.dom.DOMWindow;

import org.mozilla.interfaces.nsIDOMHTMLOptionsCollection;
import org.mozilla.interfaces.nsIDOMHTMLSelectElement;

/**
 * The HTML view of a select element over Mozilla's.
 */
class MozillaHTMLSelect implements DOMHTMLSelect {

    private final nsIDOMHTMLSelectElement select;
    private final MozillaDOMFactory factory;

    MozillaHTMLSelect(nsIDOMHTMLSelectElement select, MozillaDOMFactory factory) {
        this.select = select;
        this.factory = factory;
    }

    /** Clicks the select, then the option at that index. */
    @Override
    public DOMWindow selectByClick(int index) {
        // The window this first click returns is not used; the option's click gives the result.
        factory.wrapMozillaElement(select).click();
        return getOptions().item(index).click();
    }

    /** Clicks the select, then its first option of that value or text. */
    @Override
    public DOMWindow selectByClick(String valueOrText) {
        DOMHTMLOptionsCollection options = getOptions();
        for (int i = 0; i < options.getLength(); i++) {
            // Each option is tested on value, then text, and the first hit wins: with an option
            // valued a with text b followed by one valued b, "b" picks index 0 through its text.
            if (valueOrText.equals(options.item(i).getValue()) || valueOrText.equals(options.item(i).getText())) {
                return selectByClick(i);
            }
        }
        throw new IllegalArgumentException("No option " + valueOrText);
    }

    @Override
    public int getSelectedIndex() {
        return select.getSelectedIndex();
    }

    @Override
    public void setSelectedIndex(int index) {
        select.setSelectedIndex(index);
    }

    @Override
    public String getValue() {
        return select.getValue();
    }

    @Override
    public void setValue(String value) {
        select.setValue(value);
    }

    @Override
    public long getLength() {
        return select.getLength();
    }

    @Override
    public DOMHTMLOptionsCollection getOptions() {
        // Each call fetches the Mozilla collection afresh and wraps items only when they are read.
        final nsIDOMHTMLOptionsCollection options = select.getOptions();
        return new DOMHTMLOptionsCollection() {
            @Override
            public long getLength() {
                return options.getLength();
            }

            @Override
            public DOMHTMLOptionElement item(long index) {
                // The factory wraps option elements as MozillaHTMLOption, so the cast holds for
                // them.
                return (DOMHTMLOptionElement) factory.wrapMozillaNode(options.item(index));
            }

            @Override
            public DOMHTMLOptionElement namedItem(String name) {
                return (DOMHTMLOptionElement) factory.wrapMozillaNode(options.namedItem(name));
            }
        };
    }

    @Override
    public boolean getDisabled() {
        return select.getDisabled();
    }

    @Override
    public boolean getMultiple() {
        return select.getMultiple();
    }
}
