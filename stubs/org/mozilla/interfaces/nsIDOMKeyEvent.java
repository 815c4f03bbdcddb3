/*
 * Stand-in for JavaXPCOM's nsIDOMKeyEvent (XULRunner, served nowhere): the members called here;
 * the stand-in answers them with HtmlUnit (see org.mozilla.xpcom.Mozilla).
 */
package org.mozilla.interfaces;

public interface nsIDOMKeyEvent extends nsIDOMEvent {

    /**
     * This IID is the interface's name, unlike JavaXPCOM, where it is a UUID.
     */
    String NS_IDOMKEYEVENT_IID = "{nsIDOMKeyEvent}";

    int DOM_VK_RETURN = 13;

    long getKeyCode();
    long getCharCode();
    boolean getCtrlKey();
    boolean getShiftKey();
    boolean getAltKey();
    boolean getMetaKey();
    void initKeyEvent(String type, boolean canBubble, boolean cancelable, nsIDOMAbstractView view,
            boolean ctrlKey, boolean altKey, boolean shiftKey, boolean metaKey, long keyCode,
            long charCode);
}
