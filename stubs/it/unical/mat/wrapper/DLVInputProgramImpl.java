/*
 * Stand-in for the DLV Java wrapper's input program: texts are kept, files are read when the
 * invocation runs.
 */
package it.unical.mat.wrapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DLVInputProgramImpl implements DLVInputProgram {

    private final StringBuilder texts = new StringBuilder();

    private final List<String> files = new ArrayList<String>();

    @Override
    public void addText(String text) {
        texts.append(text).append('\n');
    }

    @Override
    public void addFile(String path) {
        files.add(path.trim());
    }

    /** The whole program: the texts, then every file's content. */
    String text() throws IOException {
        StringBuilder program = new StringBuilder(texts);
        for (String file : files) {
            program.append(FileUtils.readFileToString(new File(file), Charset.defaultCharset())).append('\n');
        }
        return program.toString();
    }
}
