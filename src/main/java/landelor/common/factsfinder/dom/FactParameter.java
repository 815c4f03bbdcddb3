package landelor.common.factsfinder.dom;

/**
 * One parameter of a fact: its role (may be null) and its value as written.
 */
public class FactParameter {
    /**
     * Holds null when the fact gives this parameter no role.
     */
    public final String role;
    public final String value;

    /**
     * Both arguments are stored as given; neither is checked.
     */
    public FactParameter(String role, String value) {
        this.role = role;
        this.value = value;
    }
}
