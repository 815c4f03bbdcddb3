package landelor.common.web.dom.impl;

import static landelor.common.web.dom.impl.MozillaUtils.qi;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.DialogsService;
import landelor.common.web.WebBrowser;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.DOMWindow;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SWT_MOZILLA engine: Mozilla's web browser component (XPCOM's nsIWebBrowser) in a shell of
 * an SWT display that runs on a thread of its own. Pages load on that thread; the DOM is reached
 * from any thread.
 */
public class MozillaSWTBrowser implements WebBrowser {

    static final Logger logger = LoggerFactory.getLogger(MozillaSWTBrowser.class);

    private static final String WEB_BROWSER_CONTRACTID = "@mozilla.org/embedding/browser/nsWebBrowser;1";
    private static final String WINDOW_WATCHER_CONTRACTID = "@mozilla.org/embedcomp/window-watcher;1";
    private static final String PROMPT_SERVICE_CONTRACTID = "@mozilla.org/embedcomp/prompt-service;1";

    /**
     * Taken as a field, so the display runs before the constructor's display work. Each browser
     * counts as one user until close releases it.
     */
    private final DisplayManager displayManager = DisplayManager.acquire();
    private final MozillaDOMFactory factory = new MozillaDOMFactory(this);
    private final nsIWindowWatcher windowWatcher = (nsIWindowWatcher) Mozilla.getInstance().getServiceManager()
            .getServiceByContractID(WINDOW_WATCHER_CONTRACTID, nsIWindowWatcher.NS_IWINDOWWATCHER_IID);
    /** The window the running action opened, told by the window watcher. */
    private volatile nsIDOMWindow justOpened;
    private final nsIObserver windowObserver = new nsIObserver() {
        @Override
        public void observe(nsISupports subject, String topic, String data) {
            if ("domwindowopened".equals(topic)) {
                // qi gives null for a subject without nsIDOMWindow, which act treats as no window
                // opened.
                justOpened = qi(subject, nsIDOMWindow.class);
            }
        }

        @Override
        public nsISupports queryInterface(String iid) {
            // The watcher queries the observer for nsIObserver, and this answers with the observer
            // itself.
            return MozillaUtils.answer(this, iid);
        }
    };
    private Shell shell;
    private nsIWebBrowser webBrowser;
    /** The prompt service this browser registered, under its own class id, or null. */
    private Prompts prompts;

    public MozillaSWTBrowser(Boolean showMainFrame) {
        this(showMainFrame, null);
    }

    /**
     * @param parentFrame a Shell to hold the browser's shell, or null
     */
    public MozillaSWTBrowser(final Boolean showMainFrame, final Object parentFrame) {
        onDisplay(() -> {
            // A parentFrame of any other type, null included, is ignored, and the shell sits on
            // the shared display.
            shell = parentFrame instanceof Shell ? new Shell((Shell) parentFrame) : new Shell(displayManager.uniqueDisplay);
            webBrowser = (nsIWebBrowser) Mozilla.getInstance().getComponentManager()
                    .createInstanceByContractID(WEB_BROWSER_CONTRACTID, null, nsIWebBrowser.NS_IWEBBROWSER_IID);
            // A null showMainFrame fails unboxing here. The NullPointerException reaches the
            // constructor's caller through onDisplay.
            if (showMainFrame) {
                shell.setSize(1024, 768);
                shell.open();
            }
        });
        // Registered only after the display work succeeds. If that work throws, no observer is
        // left registered.
        windowWatcher.registerNotification(windowObserver);
    }

    @Override
    public DOMWindow navigate(String url) {
        return navigate(url, true);
    }

    /**
     * Takes what a user types, as the HtmlUnit engine does, and loads it on the display thread.
     * The stand-in's browser loads a page in full, onload scripts included, before it returns:
     * either way the page is there on return.
     */
    @Override
    public DOMWindow navigate(String url, boolean waitUntilLoaded) {
        // Converted on the caller's thread before any display work.
        final String uri = HTMLUnitBrowser.toURL(url).toExternalForm();
        onDisplay(() -> {
            shell.setText(uri);
            qi(webBrowser, nsIWebNavigation.class).loadURI(uri);
        });
        // The window is wrapped on the caller's thread after the load call has returned.
        return getContentDOMWindow();
    }

    /**
     * Runs the action on the display thread and waits for it. What it throws is thrown here: on
     * the display thread it would end the display's event loop.
     */
    private void onDisplay(Runnable action) {
        // A one-element array, since the lambda cannot assign a local. syncExec blocks until the
        // action ends, so reading it afterwards sees the write.
        RuntimeException[] thrown = new RuntimeException[1];
        displayManager.uniqueDisplay.syncExec(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are carried over. An Error still escapes on the display
                // thread.
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    @Override
    public DOMWindow getContentDOMWindow() {
        return factory.wrapMozillaWindow(webBrowser.getContentDOMWindow());
    }

    /** With the configuration of landelor-configuration.xml, without namespaces. */
    @Override
    public DOMWalkerBrowserBacked getDOMWalker(FactSerializer serializer) {
        try {
            return getDOMWalker(new XMLConfiguration("landelor-configuration.xml"), serializer, false);
        } catch (ConfigurationException e) {
            throw new IllegalStateException("Cannot read landelor-configuration.xml", e);
        }
    }

    @Override
    public DOMWalkerBrowserBacked getDOMWalker(Configuration config, FactSerializer serializer, boolean namespaces) {
        return DOMWalkerImpl.createDOMWalker(getContentDOMWindow().getDocument().getDocumentElement(), config,
                serializer, namespaces);
    }

    /**
     * Registers the service as Mozilla's prompt service, until this browser closes: the dialogs of
     * every browser's pages reach it.
     */
    @Override
    public void setDialogsService(final DialogsService service) {
        // Only the latest Prompts is kept, and it is the one close unregisters.
        prompts = new Prompts(service);
        Mozilla.getInstance().getComponentRegistrar().registerFactory(promptsCID(), "Dialogs service",
                PROMPT_SERVICE_CONTRACTID, prompts);
    }

    private String promptsCID() {
        // Derived from this browser's identity hash, so registration and close build the same id.
        // A hash of 12345 gives "{landelor-prompts-12345}".
        return "{landelor-prompts-" + System.identityHashCode(this) + "}";
    }

    /** The engine runs no plugins: HtmlUnit, behind the XPCOM stand-in, has none to run. */
    @Override
    public void disableFeatures(FeatureType... features) {
        for (FeatureType feature : features) {
            // Features are only logged, never acted on.
            logger.info("{} stay disabled: the engine runs none", feature);
        }
    }

    /** Disposes the browser and its shell; the last browser closed ends the display. */
    @Override
    public void close() {
        windowWatcher.unregisterNotification(windowObserver);
        if (prompts != null) {
            Mozilla.getInstance().getComponentRegistrar().unregisterFactory(promptsCID(), prompts);
        }
        onDisplay(() -> {
            qi(webBrowser, nsIBaseWindow.class).destroy();
            shell.dispose();
        });
        // Must come after the display work: the last release disposes the shared shell and joins
        // its thread, after which syncExec has no display to run on.
        DisplayManager.release();
    }

    /** Runs a user's action on a page of the window: gives the window it opened, else that window. */
    DOMWindow act(nsIDOMWindow window, Runnable action) {
        // Cleared first so that only a window opened during this action is reported. A
        // notification arriving after run returns is missed.
        justOpened = null;
        action.run();
        nsIDOMWindow opened = justOpened;
        // A newly opened window is wrapped with the just-opened flag set. Otherwise the acting
        // window comes back through the factory.
        return opened == null ? factory.wrapMozillaWindow(window) : new MozillaWindow(opened, factory, true);
    }

    /** Mozilla's prompt service, and its factory, handing the dialogs on to a DialogsService. */
    private final class Prompts implements nsIPromptService, nsIFactory {
        private final DialogsService service;

        Prompts(DialogsService service) {
            this.service = service;
        }

        @Override
        public void alert(nsIDOMWindow parent, String dialogTitle, String text) {
            service.alert(factory.wrapMozillaWindow(parent), dialogTitle, text);
        }

        @Override
        public boolean confirm(nsIDOMWindow parent, String dialogTitle, String text) {
            return service.confirm(factory.wrapMozillaWindow(parent), dialogTitle, text);
        }

        @Override
        public boolean prompt(nsIDOMWindow parent, String dialogTitle, String text, String[] value, String checkMsg,
                boolean[] checkState) {
            return service.prompt(factory.wrapMozillaWindow(parent), dialogTitle, text, value, checkMsg, checkState);
        }

        @Override
        public nsISupports createInstance(nsISupports outer, String iid) {
            // Every instance asked for is this same Prompts. The outer object and the iid are
            // ignored.
            return this;
        }

        @Override
        public nsISupports queryInterface(String iid) {
            return MozillaUtils.answer(this, iid);
        }
    }

    /**
     * Runs the SWT display, with a shell of its own, on a thread of its own, for all browsers: SWT
     * on GTK holds one display at a time. The first browser starts it, the last one closed ends it,
     * so that a later browser can start another.
     */
    static class DisplayManager {
        private static DisplayManager shared;
        private static int users;

        Display uniqueDisplay;
        Shell shell;
        private Thread thread;

        /**
         * Both acquire and release lock the class, so the user count and the shared manager change
         * together.
         */
        static synchronized DisplayManager acquire() {
            if (shared == null) {
                DisplayManager manager = new DisplayManager();
                // start can block for up to 60 seconds while holding the class lock. Other
                // browsers' acquire calls wait meanwhile.
                manager.start();
                // Set only after start returns. If start throws, shared stays null and the user
                // count is not raised.
                shared = manager;
            }
            users++;
            return shared;
        }

        static synchronized void release() {
            if (--users == 0) {
                // Disposing the shell ends the event loop, which then disposes the display on its
                // own thread.
                shared.uniqueDisplay.syncExec(shared.shell::dispose);
                try {
                    // Waiting for the display's disposal lets the next acquire create a new
                    // default display.
                    shared.thread.join();
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and shared is still cleared, though the
                    // thread may not have ended.
                    Thread.currentThread().interrupt();
                }
                shared = null;
            }
        }

        /** Starts the display thread and waits until display and shell exist. */
        void start() {
            CountDownLatch initLatch = new CountDownLatch(1);
            thread = newThread(initLatch);
            // Programs that close no browser still end.
            thread.setDaemon(true);
            thread.start();
            try {
                // A timeout leaves the thread running, and shared is not set.
                if (!initLatch.await(60, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("No SWT display started (is there an X display?)");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }

        /**
         * The display thread: creates the display and its shell, then runs the event loop until the
         * shell is disposed.
         */
        Thread newThread(final CountDownLatch initLatch) {
            return new Thread("SWT-Display") {
                @Override
                public void run() {
                    // The display is created on this thread, which makes it the SWT UI thread; all display
                    // work must run here.
                    uniqueDisplay = Display.getDefault();
                    shell = new Shell(uniqueDisplay);
                    // Released only once display and shell exist, so a thread waiting on the latch can use
                    // both.
                    initLatch.countDown();
                    // Event loop until the shell is disposed.
                    while (!shell.isDisposed()) {
                        // sleep only when no event was pending, so the loop idles instead of spinning.
                        if (!uniqueDisplay.readAndDispatch()) {
                            uniqueDisplay.sleep();
                        }
                    }
                    // Disposed after the loop on the same thread that created it, as SWT requires.
                    uniqueDisplay.dispose();
                }
            };
        }
    }
}
