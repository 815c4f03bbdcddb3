package landelor.common.test;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandardTestCase {

    /**
     * The logger to be used for display messages. Test cases are derived from
     * <code>StandardTestCase</code>, and should get their own {@link Logger}
     * instance via <code>LoggerFactory.getLogger(classObject)</code> in their
     * tearup() method.
     */
    protected static Logger logger = null;

    /**
     * The {@link StringDatabase} to be used for cross-checking String
     * inputs/outputs and API calls. The database is retrieved by the
     * <code>StandardTestCase</code> for the test case's class.
     */
    protected static StringDatabase database = null;

    /**
     * This tearup() must be <strong>explicitly</strong> called in the tearup()
     * methods of subclasses.
     * 
     * @param classObject
     *            The classObject of the test subclass to associate the
     *            {@link StringDatabase} with.
     */
    protected static void tearup(Class<?> classObject) {
        // Logging is configured from a relative path, so tests depend on the working directory
        // containing log4j.properties.
        PropertyConfigurator.configure("log4j.properties");
        // Both fields are static and shared by all subclasses; the last tearup call wins, so each
        // test class must call this before its tests use them.
        logger = LoggerFactory.getLogger(classObject);
        database = TestFacilities.getStringDatabase(classObject);
    }

}
