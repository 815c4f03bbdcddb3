package landelor.common.model;

import landelor.common.model.impl.FactDBImplementation;

/**
 * This class is to be used to create all instances of the interface FactDB.
 */
public class FactDBFactory {
    /**
     * One shared database created when the class loads; createFactDB derives every non-isolated
     * instance from it.
     */
    private static FactDBImplementation globalContextFactDB = new FactDBImplementation ();

    /**
     * This method creates a new default instance of an isolated FactDB.
     * 
     * @return the isolated factDB.
     */
    public static FactDB createIsolatedFactDB () {
        return new FactDBImplementation ();
    }

    /**
     * This method creates a new FactDB from the global context fact database.
     * 
     * @return the new factdb.
     */
    public static FactDB createFactDB () {
        // Passes preserveContext as true and copyAtoms as false, so the result starts empty and
        // shares terms with the global database.
        return globalContextFactDB.create (true, false);
    }
}
