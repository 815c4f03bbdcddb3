package landelor.common.web.dom.impl;

import landelor.common.web.WebBrowser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a new instance of the browser depending on the requested engine
 */
public final class BrowserFactory {

  /**
   * TYPE - the implementation of the DOM operations
   */
  public static enum Engine {
    /**
     * HTMLUnit implementation
     */
    HTMLUNIT,
    /**
     * SWT Mozilla implementation
     */
    SWT_MOZILLA
  }

  /*
   * Logger
   */
  final static Logger logger = LoggerFactory.getLogger(BrowserFactory.class);

  public static WebBrowser newWebBrowser(Engine kind) {
    return newWebBrowser(kind, false);
  }

  /**
   * showMainFrame only matters to SWT_MOZILLA: HTMLUNIT shows no window.
   */
  public static WebBrowser newWebBrowser(Engine kind, Boolean showMainFrame) {
    switch (kind) {
      case SWT_MOZILLA:
        return new MozillaSWTBrowser(showMainFrame);
      case HTMLUNIT:
        return new HTMLUnitBrowser();
      default:
        logger.error("Unexpected web browser type {}", kind);
    }
    return null;
  }

  /**
   * Only SWT_MOZILLA receives parentFrame. Every other engine falls back to the two-argument
   * overload and ignores parentFrame.
   */
  public static WebBrowser newWebBrowser(Engine kind, Boolean showMainFrame, Object parentFrame) {
    switch (kind) {
      case SWT_MOZILLA:
        return new MozillaSWTBrowser(showMainFrame, parentFrame);
      default:
        return newWebBrowser(kind, showMainFrame);
    }
  }

  private BrowserFactory() {

  }


}
