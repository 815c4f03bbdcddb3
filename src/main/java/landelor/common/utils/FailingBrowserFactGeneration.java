package landelor.common.utils;

/**
 * Unchecked LandelorRuntimeException subtype that optionally carries a message.
 */
public class FailingBrowserFactGeneration extends LandelorRuntimeException {

    public FailingBrowserFactGeneration() {
    }

    public FailingBrowserFactGeneration(String message) {
        super(message);
    }
}
