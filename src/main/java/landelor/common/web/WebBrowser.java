package landelor.common.web;

import landelor.common.factsfinder.dom.FactSerializer;
import landelor.common.web.dom.DOMWalkerBrowserBacked;
import landelor.common.web.dom.DOMWindow;

import org.apache.commons.configuration.Configuration;

/**
 * A browser engine holding one page; every engine of {@code BrowserFactory} implements it.
 */
public interface WebBrowser {

    /**
     * The features that disableFeatures can switch off.
     */
    public enum FeatureType {
        PLUGINS
    }

    /**
     * Loads what a user types: a URL, a file path, or a host without scheme.
     */
    public DOMWindow navigate(String url);

    public DOMWindow navigate(String url, boolean waitUntilLoaded);

    public DOMWindow getContentDOMWindow();

    /**
     * A walker from the document element, configured by landelor-configuration.xml.
     */
    public DOMWalkerBrowserBacked getDOMWalker(FactSerializer serializer);

    /**
     * This takes the configuration as given instead of reading landelor-configuration.xml.
     */
    public DOMWalkerBrowserBacked getDOMWalker(Configuration config, FactSerializer serializer,
            boolean namespaces);

    /**
     * The service answers the page's alerts, confirms and prompts. InspectorDialogService answers
     * them without a person.
     */
    public void setDialogsService(DialogsService service);

    public void disableFeatures(FeatureType... features);

    /**
     * The tests call this after each test to release the engine.
     */
    public void close();
}
