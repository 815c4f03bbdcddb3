/*
 * Callback receiving each dispatched event; registered through DOMEventTarget.addEventListener.
 */
package landelor.common.web.dom.event;

public interface DOMEventListener {

    public void handleEvent(DOMEvent evt);
}
