package landelor.common.web.dom.impl;

import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMVisitor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Base of the fact visitors: labels every element and every non-white text node with a
 * {@link StartEndNodeId}. The labels depend only on the walk, so each visitor of a walk gives the
 * same node the same labels, and hence the same ids. Elements are labelled by
 * {@link #startElement} and {@link #endElement}; subclasses overriding these call
 * {@link #addStartLabel} and {@link #updateEndLabel} themselves.
 */
public abstract class AbstractStartEndVisitor implements DOMVisitor {

    /** Last label given; labels start at 1 so that 0 can stand for "no parent". */
    private long counter;

    /** Labels per node; the walker hands the same node object to start and end. */
    private final Map<DOMNode, StartEndNodeId> labels = new IdentityHashMap<DOMNode, StartEndNodeId>();

    /** Elements started and not yet ended, innermost first. */
    private final Deque<StartEndNodeId> open = new ArrayDeque<StartEndNodeId>();

    public AbstractStartEndVisitor() {
        super();
    }

    @Override
    public void init() {
    }

    @Override
    public void startElement(DOMNode node) {
        addStartLabel(node);
    }

    @Override
    public void endElement(DOMNode node) {
        updateEndLabel(node);
    }

    @Override
    public void finish() {
    }

    @Override
    public void visitComment(DOMNode node) {
    }

    /** Labels non-white text the way {@link OriginalTextVisitorImpl} does, to keep labels equal. */
    @Override
    public void visitText(DOMNode node) {
        if (!isWhiteValue(node)) {
            labelText(node);
        }
    }

    @Override
    public void visitProcessingInstruction(DOMNode node) {
    }

    /** Gives an element its start and parent labels; its children follow it. */
    protected void addStartLabel(DOMNode node) {
        // The label is pushed only after it is made. That way the element's parent is the
        // enclosing element, and its children see this element as their parent.
        StartEndNodeId ident = newLabel(node);
        open.push(ident);
    }

    /** Gives an element, whose children have all been walked, its end label. */
    protected void updateEndLabel(DOMNode node) {
        // The element being ended must be the one on top of the stack, so start and end calls have
        // to pair up the way the walker nests them.
        open.pop();
        // The end label follows every label given to the element's descendants; in the walker
        // test, p gets 3 to 6 around Hello's 4 to 5.
        labels.get(node).end = ++counter;
    }

    /** Labels a text node, which has no children: its end follows its start. */
    protected void labelText(DOMNode node) {
        // A text's end label follows its start directly: Hello is 4 and 5.
        newLabel(node).end = ++counter;
    }

    private StartEndNodeId newLabel(DOMNode node) {
        StartEndNodeId ident = new StartEndNodeId();
        ident.start = ++counter;
        // A label with parent 0 marks an element or text that has no open element around it, the
        // root element for one.
        ident.parent = open.isEmpty() ? 0 : open.peek().start;
        // The map is keyed by identity, so the node passed to endElement must be the very object
        // passed to startElement.
        labels.put(node, ident);
        return ident;
    }

    /** The labels of a node labelled in this walk, or null. */
    protected StartEndNodeId getStartEndNodeId(DOMNode node) {
        return labels.get(node);
    }

    /**
     * Attributes that are not the page's own: with no local name, or added by Mozilla
     * (<code>_moz...</code>).
     */
    protected boolean skipFakeAttribute(String attrLocalName) {
        // A null local name is skipped as well as the names starting with _moz.
        return attrLocalName == null || attrLocalName.startsWith("_moz");
    }

    /**
     * Whether a text node holds only white space (no-break spaces are not white: such text gets
     * facts, marked as not text).
     */
    protected boolean isWhiteValue(DOMNode textNode) {
        // String.trim removes only characters up to U+0020, so U+00A0 survives and counts as
        // non-white. A null value counts as white.
        return textNode.getNodeValue() == null || textNode.getNodeValue().trim().isEmpty();
    }
}
