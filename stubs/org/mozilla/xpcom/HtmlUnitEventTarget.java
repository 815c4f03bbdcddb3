/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's event targets
 * (nodes and windows), answered by the HtmlUnit script object of the node or window.
 */
package org.mozilla.xpcom;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.htmlunit.SgmlPage;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.event.Event;
import org.htmlunit.javascript.host.event.EventTarget;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;

abstract class HtmlUnitEventTarget extends XPCOMObject implements nsIDOMEventTarget {

    /** HtmlUnit's script object of the target. */
    abstract EventTarget target();

    abstract SgmlPage page();

    /** Loads the pages that scripts or forms of the page asked for, as HtmlUnit does after a script. */
    static void loadPending(SgmlPage page) {
        try {
            page.getWebClient().loadDownloadedResponses();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void addEventListener(String type, nsIDOMEventListener listener, boolean useCapture) {
        target().addEventListener(type, new HtmlUnitEvent.Listener(listener), useCapture);
    }

    @Override
    public void removeEventListener(String type, nsIDOMEventListener listener, boolean useCapture) {
        target().removeEventListener(type, new HtmlUnitEvent.Listener(listener), useCapture);
    }

    /**
     * Runs the capture, target and bubble phases inside HtmlUnit's script engine; a page the
     * handlers asked for loads before this returns.
     */
    @Override
    public boolean dispatchEvent(nsIDOMEvent event) {
        Event e = ((HtmlUnitEvent) event).event;
        e.setTarget(target());
        page().getWebClient().getJavaScriptEngine().getContextFactory().callSecured(cx -> target().fireEvent(e), (HtmlPage) page());
        // Gecko returns before a navigation started by a handler loads; here it has loaded by the
        // time this returns.
        loadPending(page());
        return !e.isDefaultPrevented();
    }
}
