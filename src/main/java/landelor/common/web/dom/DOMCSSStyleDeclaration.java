/*
 * CSS property values of an element, read and written by property name.
 */
package landelor.common.web.dom;

public interface DOMCSSStyleDeclaration {
    String getPropertyValue(String id);
    void setProperty(String id, String value);
}
