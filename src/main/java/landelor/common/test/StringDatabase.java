package landelor.common.test;

/**
 * A database for cross-checking (lengthy) {@link String} I/O, used or
 * produced by test cases.
 * 
 */
public interface StringDatabase {

    /**
     * Returns the value associated with the key.
     * 
     * @param key
     */
    public String lookup(String key);

    /**
     * Returns the current {@link State} of this {@link StringDatabase}.
     * 
     * @see State
     */
    public State getState();

    /**
     * Sets the current {@link State} of this {@link StringDatabase}.
     * 
     * @param state
     * @see State
     */
    public void setState(State state);

    /**
     * In {@link State#RECORD} mode, this method will actually set the
     * messageUnderTest -> actualValue association if appropriate. In
     * {@link State#TEST} and {@link State#INTERACTIVE} modes, the method
     * assumes that the {@link StringDatabase} holds an expected value associated
     * with the <code>messageUnderTest</code> argument and performs an equality
     * check.
     * 
     * @param messageUnderTest
     * @param actualValue
     * @return <code>true</code> if the {@link StringDatabase} is in the RECORD
     *         mode, or if the check succeeded; <code>false</code>,
     *         otherwise.
     */
    public boolean check(String messageUnderTest, String actualValue);

    /**
     * Same as {@link #check} method, except that the input Strings are sorted
     * (ascending order) by line.
     * 
     * @param messageUnderTest
     * @param actualValue
     * @return true on success.
     */
    public boolean checkSorted(String messageUnderTest, String actualValue);

    /**
     * Sets a prefix for created keys.
     * @param prefix
     * @see #setMethodKeyPrefix()
     * 
     */
    public void setKeyPrefix(String prefix);

    /**
     * A convenience overloading of <code>setKeyPrefix(prefix)</code> that
     * uses the current method's name as the prefix.
     * 
     */
    public void setMethodKeyPrefix();

    /**
     * Clears the current {@link StringDatabase} instance.
     * 
     */
    public void clear();

    /**
     * The modes a {@link StringDatabase} can operate in: {@link #RECORD}
     * stores messageUnderTest -> actualValue associations, {@link #TEST} and
     * {@link #INTERACTIVE} compare against the stored values.
     * 
     */
    public enum State {
        /**
         * In RECORD mode check always returns true, so a wrong value recorded here becomes the
         * expected value later.
         */
        RECORD, TEST, INTERACTIVE
    }
}
