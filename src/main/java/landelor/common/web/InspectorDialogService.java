/*
 * Answers each dialog callback it implements without user input: every callback first logs one
 * info line through report, then returns a fixed answer. Alerts, confirms and prompts are
 * accepted, confirmEx picks the first button, and both credential prompts are cancelled. select
 * reports success only when the list has items.
 */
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

    /**
     * Package-private and static, so this class and any subclass log through the same logger.
     */
    static final Logger logger = LoggerFactory.getLogger(InspectorDialogService.class);

    /**
     * Logs the kind, the window name, the title in brackets and the text; a null parent logs its
     * name as null instead of failing.
     */
    private void report(String kind, DOMWindow parent, String title, String text) {
        logger.info("{} from {} [{}]: {}", kind, parent == null ? null : parent.getName(), title, text);
    }

    @Override
    public void alert(DOMWindow parent, String dialogTitle, String text) {
        report("alert", parent, dialogTitle, text);
    }

    @Override
    public void alertCheck(DOMWindow parent, String dialogTitle, String text, String checkMsg,
            boolean[] checkValue) {
        // checkValue is left as given, so the checkbox keeps whatever state the caller passed in.
        report("alert (" + checkMsg + ")", parent, dialogTitle, text);
    }

    @Override
    public boolean confirm(DOMWindow parent, String dialogTitle, String text) {
        report("confirm, accepted", parent, dialogTitle, text);
        // true stands for pressing OK.
        return true;
    }

    @Override
    public boolean confirmCheck(DOMWindow parent, String dialogTitle, String text, String checkMsg,
            boolean[] checkValue) {
        report("confirm (" + checkMsg + "), accepted", parent, dialogTitle, text);
        return true;
    }

    @Override
    public int confirmEx(DOMWindow parent, String dialogTitle, String text, long flags, String button0,
            String button1, String button2, String checkMsg, boolean[] checkValue) {
        report("confirm, answered " + button0, parent, dialogTitle, text);
        // Returning 0 picks button0, which is the label just logged.
        return 0;
    }

    @Override
    public boolean prompt(DOMWindow parent, String dialogTitle, String text, String[] values,
            String checkMsg, boolean[] checkValue) {
        // values[0] holds the default on entry and is returned unchanged as the answer. A null or
        // empty array therefore throws here, before anything is logged.
        report("prompt, answered " + values[0], parent, dialogTitle, text);
        return true;
    }

    @Override
    public boolean promptUsernameAndPassword(DOMWindow parent, String dialogTitle, String text,
            String[] user, String[] password, String checkMsg, boolean[] checkValue) {
        report("login prompt, cancelled", parent, dialogTitle, text);
        // false cancels, so the user and password arrays are left as the caller passed them.
        return false;
    }

    @Override
    public boolean promptPassword(DOMWindow parent, String dialogTitle, String text, String[] password,
            String checkMsg, boolean[] checkValue) {
        report("password prompt, cancelled", parent, dialogTitle, text);
        return false;
    }

    @Override
    public boolean select(DOMWindow parent, String dialogTitle, String text, long count, String[] items,
            int[] selected) {
        report("choice of " + Arrays.toString(items) + ", answered the first", parent, dialogTitle, text);
        selected[0] = 0;
        // selected[0] is written whatever the count is. The return reports whether any item
        // existed: count 3 gives true with index 0, and count 0 gives false.
        return count > 0;
    }
}
