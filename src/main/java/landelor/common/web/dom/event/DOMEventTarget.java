/*
 * Adds and removes listeners by event type, for the capture or bubble phase.
 */
package landelor.common.web.dom.event;

public interface DOMEventTarget {

    public void addEventListener(String type, DOMEventListener listener, boolean useCapture);

    public void removeEventListener(String type, DOMEventListener listener, boolean useCapture);
}
