package landelor.common.reasoning;

import landelor.common.utils.Platform;

import it.unical.mat.wrapper.DLVInvocation;

/**
 * The DLV invocation the engines run. It finds the solver itself, at the path the engines use,
 * relative to the working directory.
 */
public class MyDLVInvocation extends DLVInvocation {

    public MyDLVInvocation() {
        // The relative paths resolve against the working directory; every system other than Linux
        // gets the Windows path.
        super(Platform.isLinux() ? "dlv/linux/run-dlv" : "dlv\\windows\\dlvEB.mingw.exe");
    }
}
