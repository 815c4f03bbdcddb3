package landelor.common.model;

/**
 * This is a test for a fact database. 
 */
public abstract class FactDBTest extends ModelTest {
    /**
     * Returns an instance of the FactDB to be tested.
     *  
     * @return the FactDB to be tested
     */
    @Override
    protected abstract FactDB getModel ();
}
