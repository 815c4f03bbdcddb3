/*
 * Exception type for test-facility errors, adding only no-argument and message constructors to its
 * parent.
 */
package landelor.common.test;

import landelor.common.utils.LandelorRuntimeException;

public class TestFacilitiesException extends LandelorRuntimeException {

    private static final long serialVersionUID = 1L;

    public TestFacilitiesException() {
        super();
    }

    public TestFacilitiesException(String msg) {
        super(msg);
    }

}
