/*
 * A browser window, and an event target too. It gives access to its document through getDocument
 * or document, its name, scroll offsets and owning WebBrowser.
 */
package landelor.common.web.dom;

import landelor.common.web.WebBrowser;
import landelor.common.web.dom.event.DOMEventTarget;

public interface DOMWindow extends DOMEventTarget {

    public DOMDocument getDocument();

    public DOMDocument document();

    public String getName();

    public void setName(String newName);

    public void close();

    public WebBrowser getBrowser();

    public int getScrollX();

    public int getScrollY();

    public boolean isJustOpened();
}
