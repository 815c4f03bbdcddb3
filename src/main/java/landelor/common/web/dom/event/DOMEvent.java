/*
 * An event handed to listeners, with its target and type name.
 */
package landelor.common.web.dom.event;

public interface DOMEvent {

    public DOMEventTarget getTarget();

    public String getType();
}
