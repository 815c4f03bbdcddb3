/*
 * Adds registration of fact-producing visitors per kind, each tagged with a context string.
 * BrowserFactGenerator registers the enabled kinds and then calls doWalk.
 */
package landelor.common.web.dom;

import landelor.common.factsfinder.dom.FactSerializer;

public interface DOMWalkerBrowserBacked extends DOMWalker {

    void registerElementVisitor(String context);

    void registerAttributeVisitor(String context);

    void registerCSSPropertyVisitor(String context);

    void registerTextVisitor(String context);

    void registerTextVisitor(String context, FactSerializer serializer);
}
