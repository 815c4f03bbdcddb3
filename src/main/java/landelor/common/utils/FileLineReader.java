/*
 * Reads a text source line by line and yields only lines that are neither blank nor start with
 * '#'. The object is its own Iterable, so it gives one pass in a for-each loop. hasNext reads
 * ahead one qualifying line into current, and next hands that line over and clears it. Read errors
 * surface as an unchecked RuntimeException from hasNext or next.
 */
package landelor.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileLineReader implements Iterator<String>, Iterable<String> {

    static final Logger logger = LoggerFactory.getLogger(FileLineReader.class);

    private final BufferedReader reader;
    /**
     * Holds the line read ahead; null means none is buffered, so repeated hasNext calls do not
     * skip lines.
     */
    private String current = null;

    public FileLineReader(InputStream s) {
        this.reader = new BufferedReader(new InputStreamReader(s));
    }

    public FileLineReader(File f) throws FileNotFoundException {
        this.reader = new BufferedReader(new FileReader(f));
    }

    public FileLineReader(String path) throws FileNotFoundException {
        this.reader = new BufferedReader(new FileReader(new File(path)));
    }

    @Override
    public Iterator<String> iterator() {
        // Returns itself, so a second for-each over the same reader continues where the first
        // stopped rather than restarting.
        return this;
    }

    @Override
    public boolean hasNext() {

        if (this.current == null) {
            try {
                getNextLine();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        if (this.current != null)
            return true;
        else
            return false;
    }

    @Override
    public String next() {
        if (this.current == null && !hasNext()) {
            throw new NoSuchElementException();
        }
        String tmp = current;
        current = null;
        return tmp;

    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();

    }

    // skips comment lines starting with '#' and blank lines
    private void getNextLine() throws IOException {
        String tmp;
        while (true) {
            tmp = reader.readLine();
            // Only a '#' in the first column marks a comment, so "  # x" is returned. A line of
            // spaces is skipped because it trims to empty, and null ends the input.
            if (tmp == null || (!tmp.startsWith("#") && !tmp.trim().equals("")))
                break;
        }
        current = tmp;
    }

}
