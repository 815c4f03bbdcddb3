package landelor.common.web;

import landelor.common.web.dom.DOMWindow;

/**
 * Array parameters such as checkValue, values, user, password and selected are single-slot holders
 * the implementation can write results back into.
 */
public interface DialogsService {
	void alert(DOMWindow parent, String text, String str);

	void alertCheck(DOMWindow parent, String text, String str,
			String checkMsg, boolean[] checkValue);

	boolean confirm(DOMWindow parent, String text, String str);

	boolean confirmCheck(DOMWindow parent, String text, String str,
			String checkMsg, boolean[] checkValue);

	int confirmEx(DOMWindow parent, String text, String str, long flags,
			String button0, String button1, String button2, String checkMsg,
			boolean[] checkValue);

	boolean prompt(DOMWindow parent, String text, String str, String[] values,
			String checkMsg, boolean[] checkValue);

	boolean promptUsernameAndPassword(DOMWindow parent, String text,
			String str, String[] user, String[] password, String checkMsg,
			boolean[] checkValue);

	boolean promptPassword(DOMWindow parent, String text, String str,
			String[] password, String checkMsg, boolean[] checkValue);

	boolean select(DOMWindow parent, String text, String str, long count,
			String[] items, int[] selected);
}
