/*
 * JUnit tests that run one program of facts and rules through the two DLV engines, passed as a
 * Writer or as a file path, and compare the output as sorted sets of lines. They cover the
 * NO_INPUT_FACTS option, predicate filters, a program without answer set and a syntax error. They
 * also read the program into a model with Helpers, write it back with FactWriter and read it
 * again.
 */
package landelor.common.reasoning;

import landelor.common.utils.FactWriter;
import landelor.common.utils.Helpers;

import it.unical.mat.wrapper.Model;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a program of facts and rules through the engines, as a Writer and as a file.
 */
public class DLVEnginesTest {

    /**
     * The string literal holds escaped quotes and a period, and the trailing % comment holds an
     * unpaired quote, so both must be read without splitting or ending a fact.
     */
    private static final String PROGRAM = "edge(a,b). edge(b,c). label(c,\"say \\\"hi\\\". ok\").\n"
            + "path(X,Y) :- edge(X,Y). path(X,Z) :- edge(X,Y), path(Y,Z). % \"a comment.\n";

    /**
     * The transitive closure of the two edges: path(a,c) comes from edge(a,b) and path(b,c).
     */
    private static final String DERIVED = "path(a,b).\npath(b,c).\npath(a,c).\n";

    /**
     * Derived atoms plus the three input facts.
     */
    private static final Set<String> ALL = lines(DERIVED + "edge(a,b).\nedge(b,c).\nlabel(c,\"say \\\"hi\\\". ok\").");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A sorted set of lines makes the comparison ignore order and duplicates; split drops the
     * empty string after a trailing newline.
     */
    private static Set<String> lines(Object model) {
        return new TreeSet<String>(Arrays.asList(model.toString().split("\n")));
    }

    private File programFile() throws IOException {
        File file = folder.newFile();
        FileUtils.writeStringToFile(file, PROGRAM, "UTF-8");
        return file;
    }

    @Test
    public void testDLVEngine() throws IOException {
        DLVEngine engine = DLVEngine.getInstance();
        // With input facts hidden, only the derived path atoms are expected.
        engine.enableOptions(DLVEngine.Option.NO_INPUT_FACTS);
        Assert.assertEquals(lines(DERIVED), lines(engine.invoke(null, new StringWriter().append(PROGRAM))));
        Assert.assertEquals(lines(DERIVED), lines(engine.invoke(null, programFile().getPath())));
        engine.disableOptions(DLVEngine.Option.NO_INPUT_FACTS);
        // With the option off, an empty filter list yields every atom.
        Assert.assertEquals(ALL, lines(engine.invoke(Collections.<String>emptyList(), programFile().getPath())));
        // The filter keeps only atoms of the named predicates.
        Assert.assertEquals(lines("edge(a,b).\nedge(b,c)."),
                lines(engine.invoke(Arrays.asList("edge"), new StringWriter().append(PROGRAM))));
        // no answer set: no model
        Assert.assertNull(engine.invoke(null, new StringWriter().append(PROGRAM + ":- path(a,c).")));
    }

    @Test
    public void testDLVEngine2() throws IOException {
        DLVEngine2 engine = DLVEngine2.getInstance();
        engine.enableOptions(DLVEngine2.Option.NO_INPUT_FACTS);
        Assert.assertEquals(lines(DERIVED), lines(engine.invoke(null, new StringWriter().append(PROGRAM))));
        engine.disableOptions(DLVEngine2.Option.NO_INPUT_FACTS);
        Assert.assertEquals(ALL, lines(engine.invoke(null, programFile().getPath())));
        Assert.assertEquals(lines("path(a,b).\npath(b,c).\npath(a,c)."),
                lines(engine.invoke(Arrays.asList("path"), new StringWriter().append(PROGRAM))));
    }

    @Test(expected = FailingDLVInvocationException.class)
    public void testSyntaxError() {
        // The unclosed parenthesis must make the invocation fail.
        DLVEngine.getInstance().invoke(null, new StringWriter().append("edge(a,b"));
    }

    @Test
    public void testModelFromFileRoundTrip() throws IOException {
        // The model holds the facts and the derived atoms, as ALL expects.
        Model model = Helpers.getModelFromFile(programFile());
        Assert.assertEquals(ALL, lines(model));
        // path(a,b) and path(a,c) have "a" at position 0.
        Assert.assertEquals(2, Helpers.getLiteralsByNameAndKey(model, "path", 0, "a").size());
        File out = folder.newFile();
        FactWriter.serializeModel(model, out);
        // Writing the model and reading it back gives the same lines.
        Assert.assertEquals(ALL, lines(Helpers.getModelFromFile(out)));
    }

    @Test(expected = UncheckedIOException.class)
    public void testFactWriterToMissingFolder() {
        // The parent folder does not exist, so the constructor must fail at once.
        new FactWriter(new File(folder.getRoot(), "missing/facts.pl"));
    }

    @Test
    public void testNoInputFactsWithMaxint() {
        DLVEngine engine = DLVEngine.getInstance();
        engine.enableOptions(DLVEngine.Option.NO_INPUT_FACTS);
        // Only s(1) is expected: big and small are input facts and are hidden.
        Assert.assertEquals(lines("s(1)."),
                lines(engine.invoke(null, new StringWriter().append("big(#maxint). small(1). s(X) :- small(X)."))));
    }
}
