/*
 * Stand-in for JavaXPCOM's nsIDOMMouseEvent (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMMouseEvent extends nsIDOMEvent {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMMOUSEEVENT_IID = "{nsIDOMMouseEvent}";

    int getScreenX();
    int getScreenY();
    int getClientX();
    int getClientY();
    int getButton();
    boolean getCtrlKey();
    boolean getShiftKey();
    boolean getAltKey();
    boolean getMetaKey();
    void initMouseEvent(String type, boolean canBubble, boolean cancelable, nsIDOMAbstractView view,
            int detail, int screenX, int screenY, int clientX, int clientY, boolean ctrlKey,
            boolean altKey, boolean shiftKey, boolean metaKey, int button,
            nsIDOMEventTarget relatedTarget);
}
