/*
 * Writes logic-program facts to text files, one fact per line ending in a period. An instance
 * wraps a file output stream in a buffered writer; callers pass any number of atom sets to write
 * and then call close to release the file. serializeFacts writes a whole fact map through such an
 * instance, while serializeModel writes a DLV model's literals through its own FileWriter.
 */
package landelor.common.utils;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.dlv.program.NormalAtom;
import it.unical.mat.wrapper.Model;
import it.unical.mat.wrapper.Predicate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

public class FactWriter {

    private FileOutputStream fos;
    private OutputStreamWriter osw;
    private BufferedWriter writer;
    /**
     * When true, line breaks inside an atom's text are removed so each fact stays on one line.
     */
    private final boolean cleanNewLines;

    public FactWriter(File f) {
        this(f, true);
    }

    /**
     * A file that cannot be opened throws UncheckedIOException.
     */
    public FactWriter(File f, boolean cleanNewLines) {
        this.cleanNewLines = cleanNewLines;

        try {
            // FileOutputStream truncates an existing file, and the writer encodes with the
            // platform default charset.
            fos = new FileOutputStream(f);
            osw = new OutputStreamWriter(fos);
            writer = new BufferedWriter(osw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each atom becomes its toString plus ".\n", so an atom printing as p(a,b) is written as
     * "p(a,b).". The buffer is flushed after every set, so sets already written reach the file
     * even if a later call fails.
     */
    public void write(Set<NormalAtom> atoms) {
        try {
            for (NormalAtom a : atoms) {
                if (cleanNewLines)
                    writer.write(a.toString().replace("\n", "") + ".\n");
                else
                    writer.write(a.toString() + ".\n");
            }
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * I/O errors while closing are printed rather than thrown.
     */
    public void close() {

        try {
            writer.flush();
            writer.close();
            osw.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void serializeFacts(Map<String, Set<NormalAtom>> domFacts, File factsFile) {
        // Newline cleaning is off here, so atoms are written exactly as their toString renders
        // them, in the order the map's values yield them.
        FactWriter factWriter = new FactWriter(factsFile, false);

        Collection<Set<NormalAtom>> values = domFacts.values();
        for (Set<NormalAtom> set : values)
            factWriter.write(set);

        factWriter.close();
    }

    public static void serializeModel(Model model, File file) throws IOException {
        FileWriter w = new FileWriter(file);
        
        // Literals are written grouped by predicate, in the order the model's enumerations return
        // them.
        Enumeration<Predicate> preds = model.getPredicates();
        while(preds.hasMoreElements()) {
            Predicate pred = preds.nextElement();
            Enumeration<Literal> lits = pred.getLiterals();
            while(lits.hasMoreElements()) {
                Literal lit = lits.nextElement();
                w.write(lit.toString());
                w.write('.');
                w.write('\n');
            }
           
        }
        
        w.flush();
        w.close();
    }

}
