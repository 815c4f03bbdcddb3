package landelor.common.web.dom.impl;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The variant of MozillaSWTBrowser whose browsers all share one SWT display. MozillaSWTBrowser's
 * display manager now shares its display among all browsers, so only this variant's display manager
 * is left: the same manager, running the display on this variant's thread.
 */
final class MozillaSWTBrowserSingleDisplay {

    private MozillaSWTBrowserSingleDisplay() {
    }

    /**
     * Differs from the base only in the thread's name. The lifecycle, latch and event loop are the
     * base's.
     */
    static class DisplayManager extends MozillaSWTBrowser.DisplayManager {
        /**
         * The display thread: creates the display and its shell, then runs the event loop until the
         * shell is disposed.
         */
        @Override
        Thread newThread(final CountDownLatch initLatch) {
            // This body repeats the base's run line for line, so a change to one must be made in
            // the other.
            return new Thread("SWT-Single-Display") {
                @Override
                public void run() {
                    // Creating the display here binds it to this thread; later display calls have to be
                    // marshalled onto it.
                    uniqueDisplay = Display.getDefault();
                    // These are the inherited fields that start waits on and release disposes
                    // through.
                    shell = new Shell(uniqueDisplay);
                    // Counted down after both fields are assigned, so waiters never see a null display or
                    // shell.
                    initLatch.countDown();
                    // Event loop until the shell is disposed.
                    while (!shell.isDisposed()) {
                        // readAndDispatch returns false when the queue is empty; sleep then blocks until the
                        // next event arrives.
                        if (!uniqueDisplay.readAndDispatch()) {
                            uniqueDisplay.sleep();
                        }
                    }
                    // The display is released only after the shell is disposed and the loop exits.
                    uniqueDisplay.dispose();
                }
            };
        }
    }
}
