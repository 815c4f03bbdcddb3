package landelor.common.model;

/**
 * This is a mask for a map (or model)
 * where all or some of the keys
 * shall be treated as a "don't care.".
 */
public interface KeyMask<Key> {

    /**
     * Checks if the given key qualifies with the given pattern,
     * identified by '==' operator.
     * 
     * @param otherKey the key to be checked
     * @return true if the otherKey matches.
     */
    public boolean matchKeyByIdentity (Key otherKey);

    /**
     * Checks if the given key qualifies with the given pattern,
     * identified by '.equal' operator.
     * 
     * @param otherKey the key to be checked
     * @return true if the otherKey matches.
     */
    public boolean matchKeyByEquality (Key otherKey);


    /**
     * If this mask only contains a a single key, then this key is returned.
     * NULL is returned otherwise.
     */
    public Key singleKeyMatch ();
}
