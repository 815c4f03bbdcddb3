package landelor.common.web.dom.impl;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs in a thread.
 */
class MozillaSWTBrowser$DisplayManager$1 extends Thread {
	final MozillaSWTBrowser.DisplayManager displayManager;
	private final CountDownLatch initLatch;

	MozillaSWTBrowser$DisplayManager$1(MozillaSWTBrowser.DisplayManager displayManager, String string,
			CountDownLatch initLatch) {
		super(string);
		this.displayManager = displayManager;
		this.initLatch = initLatch;
	}

	@Override
	public void run() {
		// The display is created on this thread, which makes it the SWT UI thread; all display
		// work must run here.
		this.displayManager.uniqueDisplay = Display.getDefault();
		this.displayManager.shell = new Shell(this.displayManager.uniqueDisplay);
		// Released only once display and shell exist, so a thread waiting on the latch can use
		// both.
		initLatch.countDown();
		// Event loop until the shell is disposed.
		while (!this.displayManager.shell.isDisposed()) {
			// sleep only when no event was pending, so the loop idles instead of spinning.
			if (!this.displayManager.uniqueDisplay.readAndDispatch()) {
				this.displayManager.uniqueDisplay.sleep();
			}
		}
		// Disposed after the loop on the same thread that created it, as SWT requires.
		this.displayManager.uniqueDisplay.dispose();
	}
}
