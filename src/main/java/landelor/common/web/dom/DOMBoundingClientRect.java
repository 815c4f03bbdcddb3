/*
 * The position and size of an element's box, as floats, from getBoundingClientRect.
 */
package landelor.common.web.dom;

public interface DOMBoundingClientRect {

    float getLeft();

    float getTop();

    float getHeight();

    float getWidth();
    
    float getRight();
    
    float getBottom();
}
