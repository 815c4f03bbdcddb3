package landelor.common.test;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link StringDatabase} of one class. Its values are kept in the properties file
 * <code>&lt;SimpleName&gt;.strings.properties</code> beside the class's source in
 * <code>src/main/java</code>: read from the class path, and written to the source tree (relative
 * to the working directory, the project root) whenever a value is recorded. A new database is in
 * {@link StringDatabase.State#TEST} state.
 */
public class StringDatabaseImplementation implements StringDatabase {
    private static final Logger logger = LoggerFactory.getLogger(StringDatabaseImplementation.class);

    /**
     * There is one database per class, so state and prefix set in one test carry over to later
     * tests of the same class.
     */
    private static final Map<Class<?>, StringDatabaseImplementation> instances =
            new HashMap<Class<?>, StringDatabaseImplementation>();

    private final Class<?> owner;
    private final String fileName;
    private final Properties values = new Properties();
    private State state = State.TEST;
    private String keyPrefix = "";

    private StringDatabaseImplementation(Class<?> owner) {
        this.owner = owner;
        this.fileName = owner.getSimpleName() + ".strings.properties";
        // A missing file only means nothing has been recorded yet.
        try (InputStream in = owner.getResourceAsStream(fileName)) {
            if (in != null) {
                // Read as UTF-8 to match the writer in record; loading from the stream directly
                // would assume ISO-8859-1.
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new TestFacilitiesException("Failed reading " + fileName + ": " + e);
        }
    }

    /**
     * Returns the one database of the given class.
     */
    public static synchronized StringDatabase getInstance(Class<?> classObject) {
        // Guards the plain HashMap against concurrent first calls.
        return instances.computeIfAbsent(classObject, StringDatabaseImplementation::new);
    }

    /**
     * Returns the database of the object's class.
     */
    public static StringDatabase getInstance(Object object) {
        // Keyed by the runtime class, so a subclass gets a database of its own.
        return getInstance(object.getClass());
    }

    @Override
    public String lookup(String key) {
        return values.getProperty(keyPrefix + key);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    /**
     * On a mismatch the expected and actual values are logged; in INTERACTIVE state the user is
     * then asked on the console (if there is one) whether to record the actual value.
     */
    @Override
    public boolean check(String messageUnderTest, String actualValue) {
        // The prefix applies to recording too, so stored keys match later lookups.
        String key = keyPrefix + messageUnderTest;
        // In RECORD state every value is stored and the check always passes.
        if (state == State.RECORD) {
            record(key, actualValue);
            return true;
        }
        String expected = values.getProperty(key);
        // A missing key gives null, which never equals the actual value, so it counts as a
        // mismatch.
        if (actualValue.equals(expected)) {
            return true;
        }
        logger.warn("{}: '{}' expected\n{}\nbut was\n{}", fileName, key, expected, actualValue);
        // Without a console, INTERACTIVE behaves like TEST.
        Console console = System.console();
        if (state == State.INTERACTIVE && console != null
                && console.readLine("Record the actual value of '%s'? [y/N] ", key).trim().equalsIgnoreCase("y")) {
            record(key, actualValue);
            return true;
        }
        return false;
    }

    @Override
    public boolean checkSorted(String messageUnderTest, String actualValue) {
        // Example: "b\na\n" becomes "a\nb\n"; split drops the trailing empty line, so the final
        // newline is added back.
        String[] lines = actualValue.split("\n");
        Arrays.sort(lines);
        return check(messageUnderTest, String.join("\n", lines) + (actualValue.endsWith("\n") ? "\n" : ""));
    }

    @Override
    public void setKeyPrefix(String prefix) {
        this.keyPrefix = prefix;
    }

    /**
     * Sets the prefix to the calling method's name followed by '/'.
     */
    @Override
    public void setMethodKeyPrefix() {
        // skip(1) passes over this method's own frame, so the caller's name is used.
        setKeyPrefix(StackWalker.getInstance().walk(s -> s.skip(1).findFirst()).get().getMethodName() + "/");
    }

    /**
     * Clears the values in memory; the file is rewritten by the next recording.
     */
    @Override
    public void clear() {
        // The file keeps the old values until the next recording rewrites it without them.
        values.clear();
    }

    /**
     * Stores the value and writes all values, sorted by key, to the file in the source tree.
     */
    private void record(String key, String value) {
        values.setProperty(key, value);
        // The path is relative to the working directory, so only runs from the project root update
        // the source file.
        File file = new File("src/main/java/" + owner.getPackageName().replace('.', '/'), fileName);
        try {
            file.getParentFile().mkdirs();
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                writer.write("# Recorded values of " + owner.getName() + " (landelor.common.test.StringDatabase)\n");
                // Sorted keys keep the file's order stable between recordings.
                for (String name : new TreeSet<String>(values.stringPropertyNames())) {
                    // Properties escapes the entry; its first line is the date, left out.
                    Properties entry = new Properties();
                    entry.setProperty(name, values.getProperty(name));
                    StringWriter text = new StringWriter();
                    entry.store(text, null);
                    writer.write(text.toString().substring(text.toString().indexOf('\n') + 1));
                }
            }
        } catch (IOException e) {
            throw new TestFacilitiesException("Failed writing " + file + ": " + e);
        }
        logger.info("{}: recorded '{}'", file, key);
    }
}
