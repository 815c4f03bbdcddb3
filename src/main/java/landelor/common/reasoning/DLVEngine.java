/*
 * Runs the external DLV solver on a program built from fact files and in-memory datalog text, and
 * returns the first model it produces. One lazily created instance holds the solver path chosen
 * for the operating system, the maxint value and a set of command-line options. Those options stay
 * in effect for every later call until changed. The public invoke overloads all funnel into the
 * list-based one, which assembles the input program, and then into a private method that
 * configures, runs and checks one invocation. Solver errors, missing files and I/O failures all
 * surface as FailingDLVInvocationException.
 */
package landelor.common.reasoning;

import landelor.common.utils.IncompatibleSystemException;
import landelor.common.utils.Platform;

import it.unical.mat.wrapper.DLVInputProgram;
import it.unical.mat.wrapper.DLVInputProgramImpl;
import it.unical.mat.wrapper.DLVInvocation;
import it.unical.mat.wrapper.DLVInvocationException;
import it.unical.mat.wrapper.DLVWrapper;
import it.unical.mat.wrapper.Model;
import it.unical.mat.wrapper.ModelBufferedHandler;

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
 * Engine that executes a DLV program built from the supplied fact files and datalog facts. DLV is a datalog
 * programming language, and this engine handles:
 * <ul>
 * <li>Executing the DLV program
 * <li>Processing error messages
 * </ul>
 */
public class DLVEngine implements ReasoningEngine {

	/** 
     * Available options: see {@link Option}
     */
	
    public static enum Option {		
        
        /**
         * Disables DLV's functional dependency check.
         */
        NO_FD_CHECK("-nofdcheck "),
        /**
         * Passes the -nofacts option to DLV.
         */
        NO_INPUT_FACTS("-nofacts ");

        private final String cmdlineOption;
        Option(String cmdlineOption) {
            this.cmdlineOption = cmdlineOption;
        }

        /*package*/ String getCmdLineOption() {
            return cmdlineOption;
        }
    }

    
    final static Logger logger = LoggerFactory.getLogger(DLVEngine.class);
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DLVEngine instance = null;

    private final String enginePath;
    private int maxInt;
    private static int MAX_INT_DEFAULT = 10000000;
	private Set<Option> options;

    public static DLVEngine getInstance() throws IncompatibleSystemException {
        if (instance == null)
            instance = new DLVEngine();
        return instance;
    }

    private DLVEngine() {
    	logger.debug("Creating DLVEngine");
    	// Only Linux and Windows get a solver path; any other OS type throws
    	// IncompatibleSystemException, so no instance is stored and the next getInstance call
    	// tries again.
    	switch(Platform.osType()) {
    	case Linux: {
    		enginePath = "dlv/linux/run-dlv";
    		break;
    	}
    	case Windows: {
    		enginePath = "dlv\\windows\\dlvEB.mingw.exe";
    		break;
    	}
    	default: {
    		logger.warn("DLV is only available on Linux and Windows: this is {}", Platform.osType().toString());
    		throw new IncompatibleSystemException("DLV is only available on Linux and Windows: this is " + Platform.osType().toString());
    	}
    	}

    	// Both options start enabled, so callers must disable them explicitly to run DLV without
    	// -nofdcheck or -nofacts.
    	maxInt=MAX_INT_DEFAULT;
    	options = new HashSet<>();
    	options.add(Option.NO_FD_CHECK);
    	options.add(Option.NO_INPUT_FACTS);
    	logger.debug("Creating DLVEngine: done");
    }
    
    public boolean isEnabledOption(Option option) {
        return this.options.contains(option);
    }
    /**
     * Options live in a set, so enabling one twice or disabling one that is absent changes
     * nothing.
     */
    public void enableOptions(Option... options) {
        for(Option option : options)
            this.options.add(option);
    }
    public void disableOptions(Option... options) {
        for(Option option : options)
            this.options.remove(option);
    }

    public void disableAllOptions() {
        this.options.clear();
    }    
    
    @Override
    public Model invoke(List<String> filteredFacts, String... factFiles) {
        ArrayList<String> factFileList = new ArrayList<String>();
        for(String factFile : factFiles)
            factFileList.add(factFile);
        return invoke(filteredFacts, null /*datalogFacts*/, factFileList);
    }

    @Override
    public Model invoke(List<String> filteredFacts, List<String> factFiles){
        return invoke(filteredFacts, null /*datalogFacts*/, factFiles);
    }
    
    @Override
    /**
     * 
     * If datalogFacts is not <code>null</code> then evaluation runs after providing the content of the datalogFacts
     * writer as input to DLV.
     * 
     */
    public Model invoke(List<String> filteredFacts, Writer datalogFacts) {
        // Passes an empty file list, so the writer's text alone forms the program.
        return invoke(filteredFacts, datalogFacts, new ArrayList<String>());
    }
    
    @Override
    public Model invoke(List<String> filteredFacts, Writer datalogFacts, String... factFiles) {
        ArrayList<String> factFileList = new ArrayList<String>();
        for(String factFile : factFiles)
            factFileList.add(factFile);
        return invoke(filteredFacts, datalogFacts, factFileList);
    }

    @Override
    public Model invoke(List<String> filteredFacts, Writer datalogFacts, List<String> factFiles) {
        logger.debug("Invoking DLVEngine with files: {}", factFiles);
    	DLVInputProgram program = new DLVInputProgramImpl();
    	// On Linux each file is read into memory and added as text with every "sublist" replaced
    	// by "subList"; elsewhere only the file path, plus a trailing space, is handed to DLV and
    	// the content is not rewritten.
    	if(Platform.isLinux()) {
    		for(String file : factFiles) {
    			StringWriter writer = new StringWriter();
    			try (FileInputStream in = new FileInputStream(file)) {
    				IOUtils.copy(in, writer);
    			} catch (FileNotFoundException e) {
                    // A missing or unreadable file aborts the whole call before DLV is started.
                    throw new FailingDLVInvocationException(e.toString());
    			} catch (IOException e) {
                    throw new FailingDLVInvocationException(e.toString());
    			}
    			program.addText(writer.toString().replace("sublist", "subList"));
    		}
    	} else {
    		for(String file : factFiles) {
    			program.addFile(file+" ");
    		}
    	}
		if(datalogFacts != null) {
	    	// The writer's text gets the same "sublist" rewrite, again only on Linux.
	    	if(Platform.isLinux())
	    		program.addText(datalogFacts.toString().replace("sublist", "subList"));
	    	else
	    		program.addText(datalogFacts.toString());
		}
    	return invoke(filteredFacts, program);
    }
    

    private Model invoke(List<String> filteredFacts, DLVInputProgram program) {
        try {
            long start = System.currentTimeMillis();
            logger.debug("Invoking DLVEngine... (start time: {})", start);
            DLVWrapper wrapper = DLVWrapper.getInstance();
            wrapper.createInvocation(enginePath);
            DLVInvocation dlvInvocation = new MyDLVInvocation(); 
            
            dlvInvocation.setMaxint(maxInt);
            // Only enabled options are added, and each option string already ends with a space.
            if(isEnabledOption(Option.NO_FD_CHECK))
                dlvInvocation.addOption(Option.NO_FD_CHECK.getCmdLineOption());
            if(isEnabledOption(Option.NO_INPUT_FACTS))
                dlvInvocation.addOption(Option.NO_INPUT_FACTS.getCmdLineOption());
        
    		dlvInvocation.setInputProgram(program); 

            // When filteredFacts is null no filter is set at all.
            if(filteredFacts!=null)
                dlvInvocation.setFilter(filteredFacts, false);

                // The handler is attached to the invocation before run so it can buffer the models
                // the run produces.
                ModelBufferedHandler modelBufferedHandler = new ModelBufferedHandler(dlvInvocation);
                dlvInvocation.run();
                // Any error text reported by DLV turns into an exception, even if models were
                // produced.
                if(!dlvInvocation.getErrors().isEmpty()) {
                	logger.debug("DLVEngine failed after {} ms: {}", System.currentTimeMillis()-start, dlvInvocation.getErrors());
                    throw new FailingDLVInvocationException(dlvInvocation.getErrors());
                }
                // Only the first model is returned and any further ones are ignored; null is
                // returned when DLV yields none.
                if(modelBufferedHandler.hasMoreModels()) {
                    Model nextModel = modelBufferedHandler.nextModel();
                	logger.debug("DLVEngine finisehd successfully with after {} ms.", System.currentTimeMillis()-start);
                    return nextModel;
                } else {
                    return null;
                }
        } catch (DLVInvocationException e) {
            // Checked exceptions from the wrapper are rethrown as FailingDLVInvocationException
            // carrying their text.
            throw new FailingDLVInvocationException(e.toString());
        } catch (IOException e) {
            throw new FailingDLVInvocationException(e.toString());
        }
    }
    
}
