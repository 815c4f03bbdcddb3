package landelor.common.web.dom.utils;

import com.google.common.base.Strings;

import org.apache.commons.configuration.Configuration;

/**
 * Formats values for facts, so that each written fact is valid DLV and reads back with
 * {@link landelor.common.model.ModelParser}.
 */
public class FormattingUtils {

    private FormattingUtils() {
    }

    /** Indentation for a walk's log lines: <code>facts.dom.output.indent</code> level times. */
    public static String indent(int level, Configuration config) {
        return Strings.repeat(config.getString("facts.dom.output.indent"), level);
    }

    /**
     * Makes a name a DLV constant: every character but an ASCII letter, digit or underscore
     * becomes <code>_</code>, and <code>x</code> is put before a name not starting with a lower
     * case letter (DLV takes those for variables); e.g. <code>data-id</code> gives
     * <code>data_id</code>, <code>Href</code> gives <code>xHref</code>.
     */
    public static String escapeForDLVConstants(String name) {
        // Each non-ASCII character also becomes one underscore, e.g. _aé gives _a_ and then x_a_.
        String constant = name.replaceAll("[^A-Za-z0-9_]", "_");
        // A name starting with a digit or underscore, or an empty name, also gets the x; "" gives
        // x.
        return constant.matches("[a-z].*") ? constant : "x" + constant;
    }

    /**
     * Escapes text for the inside of a quoted string: backslash and double quote get a
     * backslash, a line feed becomes <code>\n</code>.
     */
    public static String escapeStringContentForDLV(String text) {
        // Backslashes first: done later, they would double the backslashes just put before quotes.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    /** Puts double quotes around escaped text, unless it is already one quoted string. */
    public static String quoteUnquotedString(String escaped) {
        // Text from escapeStringContentForDLV never starts with a bare quote, so it is always
        // quoted; calling this again on the result leaves it as is.
        return escaped.matches("\"([^\"\\\\]|\\\\.)*\"") ? escaped : "\"" + escaped + "\"";
    }

    /**
     * A whole number above zero stays a number (leading zeros dropped); anything else becomes a
     * quoted string, e.g. <code>12</code>, <code>"0"</code>, <code>"12px"</code>.
     */
    public static String quoteIfNotNumberGreaterThenZero(String value) {
        // At most nine digits, so parseInt cannot overflow; longer numbers stay strings, e.g.
        // 99999999999. Zero, signs and units also fail this test.
        if (value.matches("[0-9]{1,9}") && Integer.parseInt(value) > 0) {
            return Integer.toString(Integer.parseInt(value));
        }
        return quoteUnquotedString(escapeStringContentForDLV(value));
    }
}
