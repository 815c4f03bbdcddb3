package landelor.common.web.dom.utils;

import landelor.common.web.dom.DOMElement;

/**
 * Base of the element decorators: holds the decorated element, to which a subclass hands on
 * each DOMElement call it does not change.
 */
public abstract class DOMElementDecorator implements DOMElement {

    /**
     * Set once; subclasses forward each DOMElement call they do not change to it.
     */
    protected final DOMElement decoratedElement;

    protected DOMElementDecorator(DOMElement element) {
        this.decoratedElement = element;
    }
}
