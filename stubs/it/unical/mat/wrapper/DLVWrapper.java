/*
 * Stand-in for the DLV Java wrapper's entry point (it.unical.mat.wrapper), which no registry
 * serves: it makes invocations of the solver at a given path.
 */
package it.unical.mat.wrapper;

public class DLVWrapper {

    private static final DLVWrapper INSTANCE = new DLVWrapper();

    public static DLVWrapper getInstance() {
        return INSTANCE;
    }

    public DLVInvocation createInvocation(String dlvPath) {
        return new DLVInvocation(dlvPath);
    }
}
