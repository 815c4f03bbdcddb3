/*
 * Mouse event that adds screen and client coordinates, the pressed button and four modifier key
 * states.
 */
package landelor.common.web.dom.event;

public interface DOMMouseEvent extends DOMEvent {

    public int getScreenX();

    public int getScreenY();

    public int getClientX();

    public int getClientY();

    public short getButton();

    public boolean getCtrlKey();

    public boolean getShiftKey();

    public boolean getAltKey();

    public boolean getMetaKey();
}
