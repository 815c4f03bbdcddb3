package landelor.common.web.dom.impl;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs in a thread.
 */
class MozillaSWTBrowserSingleDisplay$DisplayManager$1 extends Thread {
	final MozillaSWTBrowserSingleDisplay.DisplayManager displayManager;
	private final CountDownLatch initLatch;

	MozillaSWTBrowserSingleDisplay$DisplayManager$1(MozillaSWTBrowserSingleDisplay.DisplayManager displayManager,
			String string, CountDownLatch initLatch) {
		super(string);
		this.displayManager = displayManager;
		this.initLatch = initLatch;
	}

	@Override
	public void run() {
		// Creating the display here binds it to this thread; later display calls have to be
		// marshalled onto it.
		this.displayManager.uniqueDisplay = Display.getDefault();
		this.displayManager.shell = new Shell(this.displayManager.uniqueDisplay);
		// Counted down after both fields are assigned, so waiters never see a null display or
		// shell.
		this.initLatch.countDown();
		// Event loop until the shell is disposed.
		while (!this.displayManager.shell.isDisposed()) {
			// readAndDispatch returns false when the queue is empty; sleep then blocks until the
			// next event arrives.
			if (!this.displayManager.uniqueDisplay.readAndDispatch()) {
				this.displayManager.uniqueDisplay.sleep();
			}
		}
		// The display is released only after the shell is disposed and the loop exits.
		this.displayManager.uniqueDisplay.dispose();
	}
}
