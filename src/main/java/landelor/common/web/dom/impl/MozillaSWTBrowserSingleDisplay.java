package landelor.common.web.dom.impl;

import java.util.concurrent.CountDownLatch;

/**
 * The variant of MozillaSWTBrowser whose browsers all share one SWT display. MozillaSWTBrowser's
 * display manager now shares its display among all browsers, so only this variant's display manager
 * is left: the same manager, running the display on this variant's thread.
 */
final class MozillaSWTBrowserSingleDisplay {

    private MozillaSWTBrowserSingleDisplay() {
    }

    static class DisplayManager extends MozillaSWTBrowser.DisplayManager {
        @Override
        Thread newThread(CountDownLatch initLatch) {
            return new MozillaSWTBrowserSingleDisplay$DisplayManager$1(this, "SWT-Single-Display", initLatch);
        }
    }
}
