package landelor.common.reasoning;

import it.unical.mat.wrapper.Model;

import java.io.Writer;
import java.util.List;

/**
 * The DLV Engine Interface can be implemented by different versions of when and
 * using which library what and why to call the DLV binary.
 * 
 */
public interface ReasoningEngine {
    /**
     * Varargs and list overloads take the same files; a Writer carries inline program text.
     */
    Model invoke(List<String> filteredFacts, String... factFiles);

    Model invoke(List<String> filteredFacts, List<String> factFiles);

    /**
     * Returns the raw DLV Model; with no answer set an implementation may return null.
     */
    Model invoke(List<String> filteredFacts, Writer datalogFacts);

    Model invoke(List<String> filteredFacts, Writer datalogFacts,
            String... factFiles);

    Model invoke(List<String> filteredFacts, Writer datalogFacts,
            List<String> factFiles);
}
