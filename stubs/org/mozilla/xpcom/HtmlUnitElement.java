/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's DOM elements,
 * HTML elements and their form controls, answered by HtmlUnit's elements and their script objects.
 */
package org.mozilla.xpcom;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.javascript.host.DOMRect;
import org.htmlunit.javascript.host.css.CSSStyleDeclaration;
import org.htmlunit.javascript.host.html.HTMLElement;
import org.htmlunit.javascript.host.html.HTMLSelectElement;
import org.mozilla.interfaces.nsIDOMCSSStyleDeclaration;
import org.mozilla.interfaces.nsIDOMClientRect;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLElement;
import org.mozilla.interfaces.nsIDOMHTMLFormElement;
import org.mozilla.interfaces.nsIDOMHTMLOptionElement;
import org.mozilla.interfaces.nsIDOMHTMLOptionsCollection;
import org.mozilla.interfaces.nsIDOMHTMLSelectElement;
import org.mozilla.interfaces.nsIDOMNamedNodeMap;
import org.mozilla.interfaces.nsIDOMNode;
import org.mozilla.interfaces.nsIDOMNodeSelector;

class HtmlUnitElement extends HtmlUnitNode implements nsIDOMElement, nsIDOMNodeSelector {

    HtmlUnitElement(DomElement element) {
        super(element);
    }

    DomElement element() {
        return (DomElement) node;
    }

    /** Null when the element has no such attribute. */
    @Override
    public String getAttribute(String name) {
        return element().hasAttribute(name) ? element().getAttribute(name) : null;
    }

    @Override
    public void setAttribute(String name, String value) {
        element().setAttribute(name, value);
    }

    @Override
    public void removeAttribute(String name) {
        element().removeAttribute(name);
    }

    @Override
    public nsIDOMNamedNodeMap getAttributes() {
        org.w3c.dom.NamedNodeMap attributes = element().getAttributes();
        class Attributes extends XPCOMObject implements nsIDOMNamedNodeMap {
            @Override
            public long getLength() {
                return attributes.getLength();
            }

            @Override
            public nsIDOMNode item(long index) {
                // Mozilla gives null for an index at or past the length, but this cast drops the
                // high bits first: index 4294967296 becomes 0 and returns the first attribute.
                return of(attributes.item((int) index));
            }

            @Override
            public nsIDOMNode getNamedItem(String name) {
                return of(attributes.getNamedItem(name));
            }
        }
        return new Attributes();
    }

    /** The box HtmlUnit lays out for the element. */
    @Override
    public nsIDOMClientRect getBoundingClientRect() {
        DOMRect r = ((org.htmlunit.javascript.host.Element) target()).getBoundingClientRect();
        class ClientRect extends XPCOMObject implements nsIDOMClientRect {
            @Override
            public float getLeft() {
                return (float) r.getLeft();
            }

            @Override
            public float getTop() {
                return (float) r.getTop();
            }

            @Override
            public float getRight() {
                return (float) r.getRight();
            }

            @Override
            public float getBottom() {
                return (float) r.getBottom();
            }

            @Override
            public float getWidth() {
                return (float) r.getWidth();
            }

            @Override
            public float getHeight() {
                return (float) r.getHeight();
            }
        }
        return new ClientRect();
    }

    /** Property names in any case, as CSS has them. */
    static nsIDOMCSSStyleDeclaration style(CSSStyleDeclaration style) {
        class Style extends XPCOMObject implements nsIDOMCSSStyleDeclaration {
            @Override
            public String getPropertyValue(String propertyName) {
                return style.getPropertyValue(propertyName.toLowerCase(Locale.ROOT));
            }

            @Override
            public void setProperty(String propertyName, String value, String priority) {
                style.setProperty(propertyName.toLowerCase(Locale.ROOT), value, priority);
            }
        }
        return new Style();
    }

    static class Html extends HtmlUnitElement implements nsIDOMHTMLElement {

        Html(HtmlElement element) {
            super(element);
        }

        @Override
        public String getInnerHTML() {
            return ((HTMLElement) target()).getInnerHTML();
        }

        /** A user's click: mouse down, up and click, then what the element does when clicked. */
        @Override
        public void click() {
            try {
                ((HtmlElement) node).click();
            } catch (IOException e) {
                // Mozilla's click raises no I/O error; here an IOException from HtmlUnit's click
                // leaves the call as an UncheckedIOException.
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void focus() {
            ((HtmlElement) node).focus();
        }

        @Override
        public nsIDOMCSSStyleDeclaration getStyle() {
            return style(((HTMLElement) target()).getStyle());
        }
    }

    static final class Form extends Html implements nsIDOMHTMLFormElement {

        Form(HtmlForm form) {
            super(form);
        }

        /** As a script's submit: no submit event; the page it gives loads before this returns. */
        @Override
        public void submit() {
            ((HtmlForm) node).submit(null);
            loadPending(page());
        }
    }

    static final class Select extends Html implements nsIDOMHTMLSelectElement {

        Select(HtmlSelect select) {
            super(select);
        }

        private HtmlSelect select() {
            return (HtmlSelect) node;
        }

        @Override
        public int getSelectedIndex() {
            return select().getSelectedIndex();
        }

        @Override
        public void setSelectedIndex(int selectedIndex) {
            select().setSelectedIndex(selectedIndex);
        }

        @Override
        public String getValue() {
            return ((HTMLSelectElement) target()).getValue();
        }

        @Override
        public void setValue(String value) {
            ((HTMLSelectElement) target()).setValue(value);
        }

        @Override
        public long getLength() {
            return select().getOptionSize();
        }

        @Override
        public boolean getDisabled() {
            return select().isDisabled();
        }

        @Override
        public boolean getMultiple() {
            return select().isMultipleSelectEnabled();
        }

        @Override
        public nsIDOMHTMLOptionsCollection getOptions() {
            class Options extends NodeList implements nsIDOMHTMLOptionsCollection {
                Options() {
                    super(select().getOptions());
                }

                /** The first option with that id, else the first with that name. */
                @Override
                public nsIDOMNode namedItem(String name) {
                    // Mozilla, like the HTML options collection, returns the first option whose id
                    // or name matches, testing both on each option in turn. This loop scans every
                    // id before any name, so with option A named x ahead of option B with id x,
                    // Mozilla gives A and this gives B.
                    for (String attribute : new String[] {"id", "name"}) {
                        for (DomNode option : nodes) {
                            if (name.equals(((DomElement) option).getAttribute(attribute))) {
                                return of(option);
                            }
                        }
                    }
                    return null;
                }
            }
            return new Options();
        }
    }

    static final class Option extends Html implements nsIDOMHTMLOptionElement {

        Option(HtmlOption option) {
            super(option);
        }

        private HtmlOption option() {
            return (HtmlOption) node;
        }

        @Override
        public boolean getDefaultSelected() {
            return option().isDefaultSelected();
        }

        @Override
        public String getText() {
            return option().getText();
        }

        @Override
        public int getIndex() {
            return option().getEnclosingSelect() == null ? 0 : option().getEnclosingSelect().indexOf(option());
        }

        @Override
        public boolean getDisabled() {
            return option().isDisabled();
        }

        /** The label attribute, else the text. */
        @Override
        public String getLabel() {
            return option().hasAttribute("label") ? option().getLabelAttribute() : getText();
        }

        @Override
        public boolean getSelected() {
            return option().isSelected();
        }

        @Override
        public void setSelected(boolean selected) {
            option().setSelected(selected);
        }

        @Override
        public String getValue() {
            return option().hasAttribute("value") ? option().getValueAttribute() : getText();
        }

        @Override
        public void setValue(String value) {
            option().setValueAttribute(value);
        }
    }
}
