package landelor.common.web;

import landelor.common.web.dom.DOMWindow;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each dialog a page raises and answers it without a person: it accepts alerts, confirms
 * and the first button, keeps a prompt's default value and the first item of a choice, and
 * cancels requests for credentials, which it has none to give.
 */
public class InspectorDialogService implements DialogsService {

    static final Logger logger = LoggerFactory.getLogger(InspectorDialogService.class);

    private void report(String kind, DOMWindow parent, String title, String text) {
        logger.info("{} from {} [{}]: {}", kind, parent == null ? null : parent.getName(), title, text);
    }

    @Override
    public void alert(DOMWindow parent, String text, String str) {
        report("alert", parent, text, str);
    }

    @Override
    public void alertCheck(DOMWindow parent, String text, String str, String checkMsg,
            boolean[] checkValue) {
        report("alert (" + checkMsg + ")", parent, text, str);
    }

    @Override
    public boolean confirm(DOMWindow parent, String text, String str) {
        report("confirm, accepted", parent, text, str);
        return true;
    }

    @Override
    public boolean confirmCheck(DOMWindow parent, String text, String str, String checkMsg,
            boolean[] checkValue) {
        report("confirm (" + checkMsg + "), accepted", parent, text, str);
        return true;
    }

    @Override
    public int confirmEx(DOMWindow parent, String text, String str, long flags, String button0,
            String button1, String button2, String checkMsg, boolean[] checkValue) {
        report("confirm, answered " + button0, parent, text, str);
        return 0;
    }

    @Override
    public boolean prompt(DOMWindow parent, String text, String str, String[] values,
            String checkMsg, boolean[] checkValue) {
        report("prompt, answered " + values[0], parent, text, str);
        return true;
    }

    @Override
    public boolean promptUsernameAndPassword(DOMWindow parent, String text, String str,
            String[] user, String[] password, String checkMsg, boolean[] checkValue) {
        report("login prompt, cancelled", parent, text, str);
        return false;
    }

    @Override
    public boolean promptPassword(DOMWindow parent, String text, String str, String[] password,
            String checkMsg, boolean[] checkValue) {
        report("password prompt, cancelled", parent, text, str);
        return false;
    }

    @Override
    public boolean select(DOMWindow parent, String text, String str, long count, String[] items,
            int[] selected) {
        report("choice of " + Arrays.toString(items) + ", answered the first", parent, text, str);
        selected[0] = 0;
        return count > 0;
    }
}
