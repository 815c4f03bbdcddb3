package landelor.common.web.dom.impl;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.DialogsService;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMNode;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.DOMWindow;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.htmlunit.Page;
import org.htmlunit.TopLevelWindow;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebWindow;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The HTMLUNIT engine: a headless browser over HtmlUnit. Its wrappers (HtmlUnitNode and the
 * classes beside it) are made here, so that each knows its browser.
 */
public class HTMLUnitBrowser implements WebBrowser {

    static final Logger logger = LoggerFactory.getLogger(HTMLUnitBrowser.class);

    /** How long navigate(url, true) and click(false) wait for the timers a page sets, in ms */
    static final long SCRIPT_WAIT = 1000;

    final WebClient client = new WebClient();

    /** The top-level window opened during the current action, if any */
    private volatile WebWindow opened;

    public HTMLUnitBrowser() {
        // a browser shows pages whatever their status or script errors
        client.getOptions().setThrowExceptionOnFailingStatusCode(false);
        client.getOptions().setThrowExceptionOnScriptError(false);
        client.addWebWindowListener(new WebWindowListener() {
            @Override
            public void webWindowOpened(WebWindowEvent event) {
                if (event.getWebWindow() instanceof TopLevelWindow) {
                    opened = event.getWebWindow();
                }
            }

            @Override
            public void webWindowContentChanged(WebWindowEvent event) {
            }

            @Override
            public void webWindowClosed(WebWindowEvent event) {
            }
        });
    }

    /** A URL as given; else an existing file; else a host without scheme, reached by http */
    static URL toURL(String typed) {
        try {
            try {
                return new URL(typed);
            } catch (MalformedURLException e) {
                File file = new File(typed);
                return file.exists() ? file.toURI().toURL() : new URL("http://" + typed);
            }
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Not a URL nor a file: " + typed, e);
        }
    }

    @Override
    public DOMWindow navigate(String url) {
        return navigate(url, true);
    }

    /**
     * HtmlUnit returns once the page and its onload scripts ran; waitUntilLoaded also waits for
     * the timers the page set to start within SCRIPT_WAIT.
     */
    @Override
    public DOMWindow navigate(String url, boolean waitUntilLoaded) {
        WebWindow window = client.getTopLevelWindows().get(0);
        logger.info("Loading {}", url);
        try {
            client.getPage(window, new WebRequest(toURL(url)));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load " + url, e);
        }
        if (waitUntilLoaded) {
            client.waitForBackgroundJavaScriptStartingBefore(SCRIPT_WAIT);
        }
        return window(window, false);
    }

    /** The first top-level window, into which navigate loads */
    @Override
    public DOMWindow getContentDOMWindow() {
        return window(client.getTopLevelWindows().get(0), false);
    }

    @Override
    public DOMWalkerBrowserBacked getDOMWalker(FactSerializer serializer) {
        try {
            return getDOMWalker(new XMLConfiguration("landelor-configuration.xml"), serializer, false);
        } catch (ConfigurationException e) {
            throw new IllegalStateException("Cannot load landelor-configuration.xml", e);
        }
    }

    @Override
    public DOMWalkerBrowserBacked getDOMWalker(Configuration config, FactSerializer serializer,
            boolean namespaces) {
        return DOMWalkerImpl.createDOMWalker(getContentDOMWindow().getDocument().getDocumentElement(),
                config, serializer, namespaces);
    }

    /** The page's alert, confirm and prompt go to the service, the page's URL as their title */
    @Override
    public void setDialogsService(DialogsService service) {
        client.setAlertHandler((page, message) -> service.alert(window(page), title(page), message));
        client.setConfirmHandler((page, message) -> service.confirm(window(page), title(page), message));
        client.setPromptHandler((page, message, defaultValue) -> {
            String[] values = {defaultValue};
            return service.prompt(window(page), title(page), message, values, null, new boolean[1])
                    ? values[0] : null;
        });
    }

    private static String title(Page page) {
        return page.getUrl().toString();
    }

    /** HtmlUnit runs no plugins (no applets, Flash nor ActiveX), so they stay off */
    @Override
    public void disableFeatures(FeatureType... features) {
        for (FeatureType feature : features) {
            logger.info("{} disabled: HtmlUnit runs none", feature);
        }
    }

    @Override
    public void close() {
        client.close();
    }

    /** The wrapper of a node of a page: a document, an option, an element or another node */
    DOMNode wrap(Object node) {
        if (node instanceof HtmlPage page) {
            return new HtmlUnitDocument(this, page);
        } else if (node instanceof HtmlOption option) {
            return new HtmlUnitOption(this, option);
        } else if (node instanceof DomElement element) {
            return new HtmlUnitElement(this, element);
        }
        return node == null ? null : new HtmlUnitNode(this, (DomNode) node);
    }

    DOMWindow window(WebWindow window, boolean justOpened) {
        return new HtmlUnitWindow(this, window, justOpened);
    }

    private DOMWindow window(Page page) {
        return window(page.getEnclosingWindow(), false);
    }

    /** A user's action on a page */
    interface Action {
        void run() throws IOException;
    }

    /**
     * Runs an action on a page shown in the given window; returns the window it opened, else
     * that window (which may hold a new page by now).
     */
    DOMWindow act(WebWindow window, Action action) {
        opened = null;
        try {
            action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        WebWindow result = opened;
        return result != null ? window(result, true) : window(window, false);
    }
}
