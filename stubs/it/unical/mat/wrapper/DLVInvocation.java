/*
 * Stand-in for the DLV Java wrapper's invocation (it.unical.mat.wrapper); neither the wrapper nor
 * the DLV solver is served anywhere. It hands the program to the solver at the given path, which
 * on Linux (dlv/linux/run-dlv) starts clingo: clingo solves the same datalog. The first answer set
 * becomes the first model; -nofacts leaves the input's own facts out of it, and setFilter keeps
 * only the listed predicates. Strings keep their backslash escapes, which clingo reads the same
 * way as ModelParser.
 */
package it.unical.mat.wrapper;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.dlv.program.SimpleTerm;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class DLVInvocation {

    private final String dlvPath;

    private final Set<String> options = new HashSet<String>();

    private final List<DLVError> errors = new ArrayList<DLVError>();

    final List<ModelBufferedHandler> handlers = new ArrayList<ModelBufferedHandler>();

    private DLVInputProgramImpl program;

    private List<String> filter = Collections.emptyList();

    private boolean excludeFiltered;

    private int maxint;

    public DLVInvocation(String dlvPath) {
        this.dlvPath = dlvPath;
    }

    /** The number that stands for DLV's #maxint in the program. */
    public void setMaxint(int maxint) {
        this.maxint = maxint;
    }

    /** -nofacts is honoured; -nofdcheck has no counterpart in clingo. */
    public void addOption(String option) {
        options.add(option.trim());
    }

    public void setInputProgram(DLVInputProgram program) {
        this.program = (DLVInputProgramImpl) program;
    }

    /**
     * With exclude false the model keeps only the listed predicates, with true it loses them; an
     * empty list keeps all.
     */
    public void setFilter(List<String> predicates, boolean exclude) {
        filter = new ArrayList<String>(predicates);
        excludeFiltered = exclude;
    }

    public List<DLVError> getErrors() {
        return errors;
    }

    public void run() throws DLVInvocationException, IOException {
        String text = program.text().replace("#maxint", Integer.toString(maxint));
        Process solver = new ProcessBuilder(dlvPath).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(solver.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(text);
        }
        List<String> output = IOUtils.readLines(solver.getInputStream(), StandardCharsets.UTF_8);
        int exit;
        try {
            exit = solver.waitFor();
        } catch (InterruptedException e) {
            throw new DLVInvocationException("Interrupted while waiting for " + dlvPath, e);
        }
        // clingo exits with 10 or 30 when it found an answer set, 20 when there is none
        if (exit != 10 && exit != 20 && exit != 30) {
            errors.add(new DLVError(String.join("\n", output)));
            return;
        }
        int answer = 0;
        while (answer < output.size() && !output.get(answer).startsWith("Answer:")) {
            answer++;
        }
        if (answer + 1 >= output.size()) {
            return;
        }
        Set<String> inputFacts = new HashSet<String>();
        if (options.contains("-nofacts")) {
            inputFacts.addAll(split(text, '.'));
        }
        Model model = new Model();
        for (String atom : split(output.get(answer + 1), ' ')) {
            int open = atom.indexOf('(');
            Literal literal = new Literal(open < 0 ? atom : atom.substring(0, open));
            if (inputFacts.contains(atom)
                    || !filter.isEmpty() && filter.contains(literal.getName()) == excludeFiltered) {
                continue;
            }
            if (open >= 0) {
                for (String argument : split(atom.substring(open + 1, atom.length() - 1), ',')) {
                    literal.addAttribute(new SimpleTerm(argument));
                }
            }
            model.predicates.computeIfAbsent(literal.getName(), name -> new Predicate()).literals.add(literal);
        }
        for (ModelBufferedHandler handler : handlers) {
            handler.models.add(model);
        }
    }

    /**
     * Splits text at sep where it stands outside strings and brackets, leaving out blanks and
     * %-comments there.
     */
    private static List<String> split(String text, char sep) {
        List<String> parts = new ArrayList<String>();
        StringBuilder part = new StringBuilder();
        boolean inString = false;
        int depth = 0;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : sep;
            if (inString) {
                if (c == '\\') {
                    part.append(c);
                    c = text.charAt(++i);
                } else {
                    inString = c != '"';
                }
                part.append(c);
            } else if (c == '%') {
                int end = text.indexOf('\n', i);
                i = end < 0 ? text.length() - 1 : end;
            } else if (c == sep && depth == 0) {
                if (part.length() > 0) {
                    parts.add(part.toString());
                }
                part.setLength(0);
            } else if (!Character.isWhitespace(c)) {
                inString = c == '"';
                depth += c == '(' || c == '[' ? 1 : c == ')' || c == ']' ? -1 : 0;
                part.append(c);
            }
        }
        return parts;
    }
}
