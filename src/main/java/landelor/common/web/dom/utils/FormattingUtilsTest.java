/*
 * Checks that each FormattingUtils output parses back through ModelParser as the intended term.
 * parse runs ModelParser over a Model proxy that logs each call as text. term wraps one value as
 * the sole argument of a fact f(...) and returns the term call made before the atom.
 */
package landelor.common.web.dom.utils;

import static landelor.common.web.dom.utils.FormattingUtils.*;
import static org.junit.Assert.assertEquals;

import landelor.common.model.Model;
import landelor.common.model.ModelParser;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Every value FormattingUtils makes reads back with ModelParser as the term meant.
 */
public class FormattingUtilsTest {

    /**
     * Parses facts with ModelParser into a model that only records what it is asked to make:
     * "getConstantTerm e1", "getStringLiteral a\"b", "getIntegerLiteral 5", "add rel"...
     */
    public static List<String> parse(String facts) throws Exception {
        final List<String> calls = new ArrayList<String>();
        Model model = (Model) Proxy.newProxyInstance(Model.class.getClassLoader(),
                new Class<?>[] {Model.class}, (proxy, method, args) -> {
                    // Logs the method name with only its first argument, e.g. "getStringLiteral
                    // a\"b", so tests can compare plain strings in call order.
                    calls.add(method.getName() + " " + args[0]);
                    Class<?> type = method.getReturnType();
                    // Answers with a proxy of the declared return type whose every method returns
                    // null, so the parser can carry on without a real model behind it.
                    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                            (p, m, a) -> null);
                });
        ModelParser parser = new ModelParser(model);
        parser.init(facts);
        parser.parseAtoms();
        return calls;
    }

    /** The term a fact argument reads back as. */
    private static String term(String argument) throws Exception {
        List<String> calls = parse("f(" + argument + ").");
        // "add f" at index 1 means the argument made exactly one term call first: "data_x" gives
        // ["getConstantTerm data_x", "add f"].
        assertEquals("add f", calls.get(1));
        return calls.get(0);
    }

    @Test
    public void constantsAreLowerCaseWords() throws Exception {
        assertEquals("getConstantTerm data_x", term(escapeForDLVConstants("data-x")));
        assertEquals("getConstantTerm xml_lang", term(escapeForDLVConstants("xml:lang")));
        assertEquals("getConstantTerm xHref", term(escapeForDLVConstants("Href")));
        // é is not ASCII, so it becomes _ and gives "_a_"; that does not start with a lower case
        // letter, so it gets the x.
        assertEquals("getConstantTerm x_a_", term(escapeForDLVConstants("_a\u00e9")));
    }

    @Test
    public void stringsKeepQuotesBackslashesAndLines() throws Exception {
        String text = "say \"hi\", \\o/ (1.5)\nnext\u00a0line";
        String quoted = quoteUnquotedString(escapeStringContentForDLV(text));
        assertEquals("\"say \\\"hi\\\", \\\\o/ (1.5)\\nnext\u00a0line\"", quoted);
        // The literal comes back with its escapes as written; only the outer quotes are removed.
        assertEquals("getStringLiteral " + quoted.substring(1, quoted.length() - 1), term(quoted));
        assertEquals(quoted, quoteUnquotedString(quoted));
        assertEquals("\"\\\"a\\\" \\\"b\\\"\"", quoteUnquotedString(escapeStringContentForDLV("\"a\" \"b\"")));
    }

    @Test
    public void onlyNumbersAboveZeroStayNumbers() throws Exception {
        assertEquals("getIntegerLiteral 12", term(quoteIfNotNumberGreaterThenZero("012")));
        assertEquals("getStringLiteral 0", term(quoteIfNotNumberGreaterThenZero("0")));
        assertEquals("getStringLiteral -3", term(quoteIfNotNumberGreaterThenZero("-3")));
        assertEquals("getStringLiteral 12px", term(quoteIfNotNumberGreaterThenZero("12px")));
        // Eleven digits fail the {1,9} match before parseInt is reached, so the value becomes a
        // string.
        assertEquals("getStringLiteral 99999999999", term(quoteIfNotNumberGreaterThenZero("99999999999")));
        assertEquals("getStringLiteral rgb(0, 0, 0)", term(quoteIfNotNumberGreaterThenZero("rgb(0, 0, 0)")));
    }
}
