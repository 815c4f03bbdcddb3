/*
 * Callbacks a DOMWalker makes while walking, for elements, text, comments and processing
 * instructions.
 */
package landelor.common.web.dom;

public interface DOMVisitor {

    void init();

    void startElement(DOMNode wrapNode);

    void endElement(DOMNode wrapNode);

    void finish();

    void visitComment(DOMNode wrapNode);

    void visitText(DOMNode wrapNode);

    void visitProcessingInstruction(DOMNode wrapNode);
}
