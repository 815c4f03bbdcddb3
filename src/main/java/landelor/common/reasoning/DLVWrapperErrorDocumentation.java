/*
 * Reproduces a DLV wrapper behaviour around filters by calling the wrapper directly, without
 * DLVEngine2's option set or result conversion. The static invoke follows the engine's private one
 * but returns the raw Model, always adds only the NO_FD_CHECK flag and uses a fixed integer bound.
 * The two tests run the same program with different filter sequences and only print the models, so
 * the outcome must be read from the output rather than from assertions.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** 
 * Shows that DLVWrapper behaves weird if we filter single facts, but not so if we filter all.
 */
public class DLVWrapperErrorDocumentation {
    /**
     * Same OS-to-binary mapping as DLVEngine2 but without the fallback to an absolute workspace
     * path, so it only finds the binary when run from a directory that contains the dlv folder.
     */
    public static String getEnginePath() throws IncompatibleSystemException {
        switch (Platform.osType()) {
           case Linux: return  "dlv/linux/run-dlv";
           case Windows: return "dlv\\windows\\dlvEB.mingw.exe";
           case OSX:
           case Unknown:
           case Unix:
               throw new IncompatibleSystemException(
                    "DLV is only available on Linux and Windows: this is " + Platform.osType().toString());
           default:
               return "";
        }
   }
    
    /**
     * Call DLV with the given program and filter options
     * 
     * @param filteredFacts
     *            list of facts to be filtered from the model
     * @param program
     *            the DLV input program
     * @return the model or null
     */
    private static Model invoke(List<String> filteredFacts,
            DLVInputProgram program) {
        try {
            DLVWrapper.getInstance().createInvocation(getEnginePath());
            DLVInvocation invocation = new MyDLVInvocation();
            invocation.setMaxint(10000000);
            invocation.addOption(DLVEngine2.Option.NO_FD_CHECK.getCmdLineOption());
            invocation.setInputProgram(program);
            // Both tests pass a non-null list, so setFilter is called even when the list is empty.
            if (filteredFacts != null) {
                invocation.setFilter(filteredFacts, false);
            }
            ModelBufferedHandler modelBufferedHandler = new ModelBufferedHandler(
                    invocation);
            invocation.run();
           
            // As in DLVEngine2, errors take precedence over models, and only the first model is
            // returned.
            if (!invocation.getErrors().isEmpty()) {
                throw new FailingDLVInvocationException(invocation.getErrors());
            } else {
                if (!modelBufferedHandler.hasMoreModels()) {
                    return null;
                } else {
                    return modelBufferedHandler.nextModel();
                }
            }
            
        } catch (DLVInvocationException e) {
            throw new FailingDLVInvocationException(e.toString());
        } catch (IOException e) {
            throw new FailingDLVInvocationException(e.toString());
        }
    }  
    
    @Test
    public void tendsToSucceed() {
        DLVInputProgram program = new DLVInputProgramImpl();
        program.addText("a(1). b(1). c(X):-a(X),b(X).");
        ArrayList<String> filteredFacts = new ArrayList<String>();
        // The same list is mutated between calls, so the first run filters on a alone and the
        // second on both a and b.
        filteredFacts.add("a");
        System.out.print(invoke(filteredFacts, program));
        filteredFacts.add("b");
        System.out.print(invoke(filteredFacts, program));
    }
    
    @Test
    public void tendsToFail() {
        DLVInputProgram program = new DLVInputProgramImpl();
        program.addText("a(1). b(1). c(X):-a(X),b(X).");
        ArrayList<String> filteredFacts = new ArrayList<String>();
        // Here the first run uses an empty filter and the second filters on b alone; the same
        // program object is reused for both runs.
        System.out.print(invoke(filteredFacts, program));
        filteredFacts.add("b");
        System.out.print(invoke(filteredFacts, program));
    }

}
