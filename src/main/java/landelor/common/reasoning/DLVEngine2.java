/*
 * Runs the DLV solver binary as an external process on a Datalog program built from fact files
 * and/or writer text, and converts the first answer set it reports into a FactDB. Every public
 * invoke overload turns its arguments into the three-argument form. That form builds a
 * DLVInputProgram and hands it to the private invoke, which configures and runs the wrapper
 * invocation. The one shared instance holds the binary path, the integer bound and the option set,
 * so options one caller enables or disables stay in effect for every later invocation.
 * Construction fails on any platform other than Linux and Windows.
 */
package landelor.common.reasoning;

import landelor.common.model.FactDB;
import landelor.common.model.FactDBFactory;
import landelor.common.model.ModelParser;
import landelor.common.utils.IncompatibleSystemException;
import landelor.common.utils.ParseErrorException;
import landelor.common.utils.Platform;

import it.unical.mat.dlv.program.Literal;
import it.unical.mat.wrapper.DLVInputProgram;
import it.unical.mat.wrapper.DLVInputProgramImpl;
import it.unical.mat.wrapper.DLVInvocation;
import it.unical.mat.wrapper.DLVInvocationException;
import it.unical.mat.wrapper.DLVWrapper;
import it.unical.mat.wrapper.Model;
import it.unical.mat.wrapper.ModelBufferedHandler;
import it.unical.mat.wrapper.Predicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DDBC adaption of the (handler (callbacks)) version of invoking DLV.
 * 
 * The engine is a singleton, so the check for the platform type and the
 * determination of the DLV path happen once only. The first model returned
 * by DLV is converted into a FactDB.
 *  
 */
public class DLVEngine2 implements ReasoningEngine2 {
    static final Logger logger = LoggerFactory.getLogger(DLVEngine2.class);

    private static DLVEngine2 instance;

    /**
     * Relative path of the DLV binary chosen by OS type. It is prefixed with a fixed absolute
     * workspace directory when the relative path does not exist under the working directory.
     */
    private String enginePath;

    /**
     * Bound passed to setMaxint on every invocation; it starts at MAX_INT_DEFAULT and nothing in
     * this class changes it.
     */
    private int maxInt;
    private static int MAX_INT_DEFAULT = 10000000;

    /**
     * Options currently in effect, starting as NO_FD_CHECK and NO_INPUT_FACTS; as a set, enabling
     * an option twice or disabling an absent one changes nothing.
     */
    private Set<Option> options;

    public static DLVEngine2 getInstance()
            throws IncompatibleSystemException {
        if (DLVEngine2.instance == null) {
            DLVEngine2.instance = new DLVEngine2();
        }
        return DLVEngine2.instance;
    }

    private DLVEngine2() {
        logger.debug("Creating DLVEngine2");
        // Every OS type other than Linux and Windows, the default branch included, throws, so a
        // constructed engine always holds one of the two relative paths.
        switch (Platform.osType()) {
            case Linux:
                this.enginePath = "dlv/linux/run-dlv";
                break;
            case Windows:
                this.enginePath = "dlv\\windows\\dlvEB.mingw.exe";
                break;
            case OSX:
            case Unknown:
            case Unix:
            default:
                logger.warn("DLV is only available on Linux and Windows: this is {}", Platform.osType().toString());
                throw new IncompatibleSystemException(
                        "DLV is only available on Linux and Windows: this is " + Platform.osType().toString());
        }


        // The relative path is resolved against the process working directory; when nothing is
        // there the prefix is applied without checking that the prefixed path exists.
        File exec = new File(this.enginePath);
        if (!exec.exists()) {
            this.enginePath = "/home/devuser/workspace/landelor.commons/" + enginePath;
        }
        logger.debug("DLV Path determined as '{}'", enginePath);

        this.maxInt = MAX_INT_DEFAULT;
        this.options = new HashSet<Option>();
        this.options.add(Option.NO_FD_CHECK);
        this.options.add(Option.NO_INPUT_FACTS);
        logger.debug("Creating DLVEngine2: done");
    }

    public boolean isEnabledOption(Option option) {
        return this.options.contains(option);
    }

    public void enableOptions(Option... options) {
        for (Option option : options) {
            this.options.add(option);
        }
    }

    public void disableOptions(Option ...options)  {
        for (Option option : options) {
            this.options.remove(option);
        }
    }

    /**
     * After this, invocations run without any Option flag until one is enabled again.
     */
    public void disableAllOptions() {
        this.options.clear();
    }

    @Override
    public FactDB invoke(List<String> filteredFacts,
            String... factFiles) {
        // Copies the varargs into a list and passes a null writer, so only the files form the
        // program.
        ArrayList<String> factFileList = new ArrayList<String>();
        for (String factFile : factFiles) {
            factFileList.add(factFile);
        }
        return this.invoke(filteredFacts, null, factFileList);
    }

    @Override
    public FactDB invoke(List<String> filteredFacts,
            List<String> factFiles) {
        return this.invoke(filteredFacts, null, factFiles);
    }

    @Override
    public FactDB invoke(List<String> filteredFacts, Writer datalogFacts) {
        // An empty file list makes the writer text the whole program.
        return this.invoke(filteredFacts, datalogFacts, new ArrayList<String>());
    }

    @Override
    public FactDB invoke(List<String> filteredFacts, Writer datalogFacts, String... factFiles) {
        ArrayList<String> factFileList = new ArrayList<String>();
        for (String factFile : factFiles) {
            factFileList.add(factFile);
        }
        return this.invoke(filteredFacts, datalogFacts, factFileList);
    }

    @Override
    public FactDB invoke(List<String> filteredFacts, Writer datalogFacts, List<String> factFiles) {
        // Fact files are added before the writer text, in list order.
        DLVInputProgram program = new DLVInputProgramImpl();
        
        //TODO [DDBC] Someone somewhere messes with the atom "sublist"; replace it by "subList"
        //The workaround is restricted to linux.
        if (Platform.isLinux()) {
            // On Linux each file is read fully into memory and added as text so that every
            // occurrence of 'sublist' can be rewritten. The rewrite is a plain substring
            // replacement, so 'mysublist(1).' also becomes 'mysubList(1).'. A missing or
            // unreadable file aborts the call with FailingDLVInvocationException.
            for (String file : factFiles) {
                StringWriter writer = new StringWriter();
                try (FileInputStream input = new FileInputStream(file)) {
                IOUtils.copy(input, writer);
                 } 
                 catch (FileNotFoundException e) { throw new FailingDLVInvocationException(e.toString());} 
                 catch (IOException e) { throw new FailingDLVInvocationException(e.toString());}
                 program.addText(writer.toString().replace("sublist", "subList"));
            }
        } else {
            // On other systems the files are passed by name for the wrapper to read, with no
            // rewriting.
            for (String file : factFiles) {
                program.addFile(file + " ");
            }
        }
        
        if (datalogFacts != null) {
            // Uses the writer's toString as program text, which for a StringWriter is everything
            // appended to it; the same Linux-only rewrite applies.
            if (Platform.isLinux()) program.addText(datalogFacts.toString().replace("sublist", "subList"));
            else program.addText(datalogFacts.toString());
        }
        return this.invoke(filteredFacts, program);        
    }

    /**
     * Call DLV with the given program and filter options
     * 
     * @param filteredFacts
     *            list of facts to be filtered from the model
     * @param program
     *            the DLV input program
     * @return the first model as a FactDB or null
     */
    private FactDB invoke(List<String> filteredFacts,
            DLVInputProgram program) {
        try {
            long start = System.currentTimeMillis();
            logger.debug("Invoking DLVEngine... (start time: {})", start);
            DLVWrapper.getInstance().createInvocation(this.enginePath);
            DLVInvocation invocation = new MyDLVInvocation();
            invocation.setMaxint(this.maxInt);

            // Flags are added in a fixed order, NO_FD_CHECK then NO_INPUT_FACTS, whatever the
            // set's iteration order.
            if (isEnabledOption(Option.NO_FD_CHECK)) invocation.addOption(Option.NO_FD_CHECK.getCmdLineOption());
            if (isEnabledOption(Option.NO_INPUT_FACTS)) invocation.addOption(Option.NO_INPUT_FACTS.getCmdLineOption());
            invocation.setInputProgram(program);
            // A null filter leaves the output unfiltered, while an empty list still reaches
            // setFilter.
            if (filteredFacts != null) {
                invocation.setFilter(filteredFacts, false);
            }
            // The handler is attached before run() so that it buffers the models DLV reports
            // during the run.
            ModelBufferedHandler modelBufferedHandler = new ModelBufferedHandler(
                    invocation);
            invocation.run();
            // Errors are checked first: any reported error throws, even if models were also
            // produced.
            if (!invocation.getErrors().isEmpty()) {
                logger.debug("DLVEngine failed after {} ms: {}", System.currentTimeMillis()-start, invocation.getErrors());
                throw new FailingDLVInvocationException(invocation.getErrors());
            } else {
                // A program with no answer set yields null rather than an empty FactDB. When there
                // are several models only the first is converted and the rest are dropped.
                if (!modelBufferedHandler.hasMoreModels()) {
                    return null;
                } else {
                    Model nextModel = modelBufferedHandler.nextModel();
                    logger.debug("DLVEngine finisehd successfully with after {} ms.", System.currentTimeMillis()-start);
                    return toFactDB(nextModel);
                }
            }
        } catch (DLVInvocationException e) {
            // Wrapper and I/O failures are both rethrown as FailingDLVInvocationException carrying
            // only the original exception's text.
            throw new FailingDLVInvocationException(e.toString());
        } catch (IOException e) {
            throw new FailingDLVInvocationException(e.toString());
        }
    }
    
    /**
     * Parses every literal of the DLV model into a new FactDB.
     * @param model
     * @return
     */
    private static FactDB toFactDB(Model model) {
        FactDB result = FactDBFactory.createFactDB();
        // The parser is bound to result once and reinitialised with each literal's text, so atoms
        // from all predicates accumulate in the same FactDB.
        ModelParser parser = new ModelParser(result);
        for (String predName : model.getPredicateNames()) {
            Predicate pred = model.getPredicate(predName);
            while (pred.hasMoreLiterals()) {
                Literal literal = pred.nextLiteral();
                // When assertions are disabled, a negative literal fails to parse.
                assert literal.isPositive() : "Violated Invariance: Negative Literal in DLV Model.";
                try {
                    parser.init(literal.toString());
                    parser.parseAtom();
                } catch (ParseErrorException | IOException e) {
                    // A literal the parser rejects aborts the whole conversion, and no partial
                    // FactDB is returned.
                    throw new FailingDLVInvocationException("Violated Invariance: could not parse DLV Literal '" + literal.toString() + "': " + e);
                }       
            }
        }
        return result;
    }

    public enum Option {
        NO_FD_CHECK("-nofdcheck "),
        NO_INPUT_FACTS("-nofacts ");

        private final String cmdlineOption;

        Option(String cmdlineOption) {
            this.cmdlineOption = cmdlineOption;
        }

        /**
         * Package-private, so other classes in this package can add the same flags to invocations
         * they build themselves.
         */
        String getCmdLineOption() {
            return this.cmdlineOption;
        }
    }
}
