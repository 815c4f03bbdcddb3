package landelor.common.test;

/**
 * Entry point for tests to get the StringDatabase of a class; instances come from
 * StringDatabaseImplementation.
 */
public class TestFacilities {

    /**
     * Gets the {@link StringDatabase} instance corresponding to the specified
     * <code>classObject</code>. The returned {@link StringDatabase} instance is
     * then used for checking the output(s) of the test, for an API call.
     * 
     * @param classObject
     *            The class object to associate the {@link StringDatabase}
     *            with.
     * @return {@link StringDatabase} associated with the class object.
     * 
     * @see StringDatabase
     */
    public static StringDatabase getStringDatabase(Class<?> classObject){
        // The null check only runs with assertions enabled; without them a null is passed on
        // unchecked.
        assert classObject != null : "Invalid Argument.";
        return StringDatabaseImplementation.getInstance(classObject);
    }

    /**
     * The method is a convenient overload of
     * <code>getStringDatabase(classObject)</code>. Calling
     * <code>getStringDatabase(this)</code> leads the {@link StringDatabase}
     * instance associated with the specific instance.
     * 
     * @param object
     *            A non-null reference.
     * @return {@link StringDatabase} associated with the object.
     * @see TestFacilities#getStringDatabase(Class)
     */
    public static StringDatabase getStringDatabase(Object object){
        assert object != null : "Invalid Argument.";
        // The object overload lets a test pass this or any instance; the equality test expects it
        // to give the same database as the object's class.
        return StringDatabaseImplementation.getInstance(object);
    }
}
