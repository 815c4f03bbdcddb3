package landelor.common.reasoning;

import landelor.common.model.FactDB;

import java.io.Writer;
import java.util.List;

/**
 * An alternative to the DLV Engine Interface can be implemented by different versions of when and
 * using which library what and why to call the DLV binary. It returns a DDBC FactDB
 * instead of a DLV Model, if at all.
 * 
 */
public interface ReasoningEngine2 {
    /**
     * Same shapes as ReasoningEngine, but the result is a FactDB built from the first model.
     */
    FactDB invoke(List<String> filteredFacts, String... factFiles);

    FactDB invoke(List<String> filteredFacts, List<String> factFiles);

    /**
     * Callers must handle null when DLV finds no model.
     */
    FactDB invoke(List<String> filteredFacts, Writer datalogFacts);

    FactDB invoke(List<String> filteredFacts, Writer datalogFacts,
            String... factFiles);

    FactDB invoke(List<String> filteredFacts, Writer datalogFacts,
            List<String> factFiles);
}
