/*
 * Keyboard event that adds the key code, the character code and four modifier key states.
 */
package landelor.common.web.dom.event;

public interface DOMKeyboardEvent extends DOMEvent {

    public long getKeyCode();

    public long getCharCode();

    public boolean getCtrlKey();

    public boolean getShiftKey();

    public boolean getAltKey();

    public boolean getMetaKey();
}
