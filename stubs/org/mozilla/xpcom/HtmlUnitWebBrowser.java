/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): Mozilla's embeddable web
 * browser, whose pages an HtmlUnit WebClient loads, runs and lays out; it draws nothing. Page
 * dialogs go to the registered prompt service, and opened windows to the window watcher.
 */
package org.mozilla.xpcom;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import org.htmlunit.Page;
import org.htmlunit.SilentCssErrorHandler;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebWindow;
import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWindowWatcher;

final class HtmlUnitWebBrowser extends XPCOMObject implements nsIWebBrowser, nsIWebNavigation, nsIBaseWindow {

    private static final String PROMPT_SERVICE = "@mozilla.org/embedcomp/prompt-service;1";

    /** HtmlUnit's default browser, as the HtmlUnit engine's, so that both give the same styles and boxes. */
    private final WebClient client = new WebClient();
    /** The window of this browser; pages may open others beside it. */
    private final WebWindow content = client.getCurrentWindow();
    private final WindowWatcher watcher = (WindowWatcher) Mozilla.getInstance().getServiceManager()
            .getServiceByContractID("@mozilla.org/embedcomp/window-watcher;1", nsIWindowWatcher.NS_IWINDOWWATCHER_IID);

    HtmlUnitWebBrowser() {
        client.getOptions().setThrowExceptionOnScriptError(false);
        client.getOptions().setThrowExceptionOnFailingStatusCode(false);
        client.getOptions().setPrintContentOnFailingStatusCode(false);
        client.setCssErrorHandler(new SilentCssErrorHandler());
        // Without a prompt service HtmlUnit's own answers stand: nothing for an alert, OK for a
        // confirm, no text for a prompt.
        client.setAlertHandler((page, message) -> {
            if (prompts() != null) {
                prompts().alert(window(page), null, message);
            }
        });
        client.setConfirmHandler((page, message) -> prompts() == null || prompts().confirm(window(page), null, message));
        client.setPromptHandler((page, message, defaultValue) -> {
            String[] value = {defaultValue};
            return prompts() != null && prompts().prompt(window(page), null, message, value, null, new boolean[1]) ? value[0] : null;
        });
        watcher.add(client);
    }

    private static nsIPromptService prompts() {
        nsISupports service = Mozilla.getInstance().serviceOrNull(PROMPT_SERVICE);
        return service == null ? null : (nsIPromptService) service.queryInterface(nsIPromptService.NS_IPROMPTSERVICE_IID);
    }

    private static nsIDOMWindow window(Page page) {
        return new HtmlUnitWindow(page.getEnclosingWindow());
    }

    @Override
    public nsIDOMWindow getContentDOMWindow() {
        return new HtmlUnitWindow(content);
    }

    /** Loads the page, runs its scripts and fires its load event, then returns. */
    @Override
    public void loadURI(String uri) {
        try {
            // Unlike Mozilla, whose loadURI only starts the load and returns at once, this returns
            // after the page has loaded, and a malformed URL or failed read throws here.
            client.getPage(content, new WebRequest(new URL(uri)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void destroy() {
        watcher.remove(client);
        client.close();
    }
}
