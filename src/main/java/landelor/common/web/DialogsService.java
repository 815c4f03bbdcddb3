/*
 * Shows modal dialogs over a parent DOMWindow: alerts, confirmations, text and password prompts,
 * and list selection. The array parameters can be written into by an implementation, so values can
 * be passed back to the caller alongside the return value.
 */
package landelor.common.web;

import landelor.common.web.dom.DOMWindow;

public interface DialogsService {
	void alert(DOMWindow parent, String dialogTitle, String text);

	void alertCheck(DOMWindow parent, String dialogTitle, String text,
			String checkMsg, boolean[] checkValue);

	boolean confirm(DOMWindow parent, String dialogTitle, String text);

	boolean confirmCheck(DOMWindow parent, String dialogTitle, String text,
			String checkMsg, boolean[] checkValue);

	/**
	 * Returns an int rather than a boolean, and takes up to three button labels plus flags.
	 */
	int confirmEx(DOMWindow parent, String dialogTitle, String text, long flags,
			String button0, String button1, String button2, String checkMsg,
			boolean[] checkValue);

	boolean prompt(DOMWindow parent, String dialogTitle, String text, String[] values,
			String checkMsg, boolean[] checkValue);

	boolean promptUsernameAndPassword(DOMWindow parent, String dialogTitle,
			String text, String[] user, String[] password, String checkMsg,
			boolean[] checkValue);

	boolean promptPassword(DOMWindow parent, String dialogTitle, String text,
			String[] password, String checkMsg, boolean[] checkValue);

	boolean select(DOMWindow parent, String dialogTitle, String text, long count,
			String[] items, int[] selected);
}
