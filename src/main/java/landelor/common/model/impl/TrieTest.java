/*
 * Abstract JUnit contract tests for Trie implementations that store values under sequences of
 * keys. A concrete subclass supplies the trie through the two getTrie factories, and each test
 * then drives it only through the Trie API. Private builders fill a fresh trie with values spelled
 * from the digits of their key path, so keys 2,1 hold "21", and check size after each insert. That
 * lets the tests predict every lookup, iteration and removal result. The tests cover overwrite and
 * tentative puts, removal of single entries, plain iteration, iteration filtered by key arrays and
 * by key masks, identity-based key matching, and clone independence.
 */
package landelor.common.model.impl;

import com.google.common.collect.Sets;

import landelor.common.model.NegatedKeyMask;
import landelor.common.model.SingletonKeyMask;
import landelor.common.test.StandardTestCase;
import landelor.common.utils.IterableIterator;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Holds no implementation of its own. Each concrete subclass inherits every test below and runs it
 * against its own Trie.
 */
public abstract class TrieTest extends StandardTestCase {

    @BeforeClass
    public static void tearup() {
        tearup(TrieTest.class);
    }

    /**
     * Factory for a fresh trie. Each builder first asserts size 0, so an implementation must
     * return an empty instance on every call.
     */
    protected abstract <T, V> Trie<T, V> getTrie();
    
    /**
     * With identityBased true, keys are matched by reference. testIdentityBasedTrie expects
     * lookups with equal but distinct key objects to return null.
     */
    protected abstract <T, V> Trie<T, V> getTrie(boolean identityBased);
    
    /**
     * Mask that matches exactly one key in the mask tests. For example, new IntegerKeyMask(1) as
     * the only mask selects just the value "1".
     */
    class IntegerKeyMask extends SingletonKeyMask<Integer> {
        IntegerKeyMask(int integer) {
            super(integer);
        }
    }
    
    /**
     * Four entries: "a" at the empty key path, "b" at 1, "c" at 2 and "d" at 1,20. Path 1
     * therefore both holds a value and has a child.
     */
    private Trie<Integer, String> getSmallTrie() {
        Trie<Integer, String> trie = getTrie();
        trie.putOverwrite("a");
        trie.putOverwrite("b", 1);
        trie.putOverwrite("c", 2);
        trie.putOverwrite("d", 1, 20);
        return trie;
    }
    
    /**
     * Key type whose equals and hashCode compare only i, while each new instance has its own
     * identity. Equal keys can therefore be told apart by reference, which small autoboxed Integer
     * values, taken from the Integer cache, cannot.
     */
    private static class UncachedInteger {
        int i;
        
        UncachedInteger(int i) {
            this.i = i;
        }
        
        @Override
        public boolean equals(Object other) {
            if (other instanceof UncachedInteger) {
                UncachedInteger that = (UncachedInteger) other;
                if (that.i == i) {
                    return true;
                }
                return false;
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            return i;
        }
    }

    /**
     * Shared key objects used both to build the identity trie and to query it, so those lookups
     * pass the very same references.
     */
    private static final UncachedInteger[] integers = { new UncachedInteger(0),
            new UncachedInteger(1), new UncachedInteger(2) };
    
    /**
     * Builds 12 entries: 3 one-key paths and 9 two-key paths, each value spelling its key digits.
     * No path repeats, so size must grow by exactly one after each insert.
     */
    private Trie<UncachedInteger, String> getMediumIdentityTrie(boolean identityBased) {
        Trie<UncachedInteger, String> trie = getTrie(identityBased);
        int size = 0;
        assertEquals(trie.size(), 0);
        for (int i = 0; i < 3; i++) {
            trie.putOverwrite(new Integer(i).toString(), integers[i]);
            assertEquals(trie.size(), ++size);
            for (int j = 0; j < 3; j++) {
                trie.putOverwrite(
                        new Integer(i).toString() + j, integers[i], integers[j]);
                assertEquals(trie.size(), ++size);
            }
        }
        return trie;
    }

    /**
     * Same 12-entry layout as the identity builder but with Integer keys. The iterator tests list
     * exactly these values.
     */
    private Trie<Integer, String> getMediumTrie() {
        Trie<Integer, String> trie = getTrie();
        int size = 0;
        assertEquals(trie.size(), 0);
        for (int i = 0; i < 3; i++) {
            trie.putOverwrite(new Integer(i).toString(), i);
            assertEquals(trie.size(), ++size);
            for (int j = 0; j < 3; j++) {
                trie.putOverwrite(new Integer(i).toString() + j, i, j);
                assertEquals(trie.size(), ++size);
            }
        }
        return trie;
    }

    
    private Trie<Integer, String> getLargeTrie() {
       return getLargeTrie(false);
    }

    
    /**
     * Fills every path of one to four digits: 10 + 100 + 1000 + 10000 = 11110 entries, checking
     * size after each. With identityBased true the keys 0..9 are autoboxed from the Integer cache,
     * so equal keys are the same objects.
     */
    private Trie<Integer, String> getLargeTrie(boolean identityBased) {
        Trie<Integer, String> trie = getTrie(identityBased);
        int size = 0;
        assertEquals(trie.size(), 0);
        for (int i = 0; i < 10; i++) {
            trie.putOverwrite(new Integer(i).toString(), i);
            assertEquals(trie.size(), ++size);
            for (int j = 0; j < 10; j++) {
                trie.putOverwrite(new Integer(i).toString() + j, i, j);
                assertEquals(trie.size(), ++size);
                for (int k = 0; k < 10; k++) {
                    trie.putOverwrite(new Integer(i).toString() + j + k, i, j,
                            k);
                    assertEquals(trie.size(), ++size);
                    for (int l = 0; l < 10; l++) {
                        trie.putOverwrite(new Integer(i).toString() + j + k
                                + l, i, j, k, l);
                        assertEquals(trie.size(), ++size);
                    }
                }
            }
        }
        return trie;
    }

    @Test
    public void testTrie() {
        Trie<Integer, String> trie = getTrie();
        assertTrue(trie.isEmpty());
        // An empty trie returns null both for the root path and for an absent key.
        assertEquals(trie.get(), null);
        assertEquals(trie.get(1), null);
        // putOverwrite with no keys stores at the root path and returns the value it stored.
        assertEquals(trie.putOverwrite("hu"), "hu");
        assertFalse(trie.isEmpty());
        assertEquals(trie.get(), "hu");
        trie.remove();
        assertTrue(trie.isEmpty());
        assertEquals(trie.get(), null);
        assertEquals(trie.putOverwrite("a"), "a");
        assertEquals(trie.putOverwrite("b", 1), "b");
        assertEquals(trie.putOverwrite("c", 2), "c");
        assertEquals(trie.putOverwrite("d", 1, 20), "d");
        assertFalse(trie.isEmpty());
        assertEquals(trie.get(), "a");
        assertEquals(trie.get(1), "b");
        assertEquals(trie.get(2), "c");
        assertEquals(trie.get(1, 20), "d");
        // A missing sibling, 1,21, of an existing path also gives null.
        assertEquals(trie.get(1, 21), null);
        // Removing the value at 1 leaves its child at 1,20 in place. The trie is not empty, since
        // the root and 2 still hold values.
        trie.remove(1);
        assertFalse(trie.isEmpty());
        assertEquals(trie.get(), "a");
        assertEquals(trie.get(1), null);
        assertEquals(trie.get(2), "c");
        assertEquals(trie.get(1, 20), "d");
        // Overwriting an existing path replaces "d" with "dd" and returns the new value.
        assertEquals(trie.putOverwrite("dd", 1, 20), "dd");
        assertFalse(trie.isEmpty());
        assertEquals(trie.get(), "a");
        assertEquals(trie.get(1), null);
        assertEquals(trie.get(2), "c");
        assertEquals(trie.get(1, 20), "dd");
    }
    
    @Test
    public void testPutOverwriteTentatively() {
        Trie<Integer, String> trie = getSmallTrie();
        // Overwriting the root keeps size at 4 because that path already held "a".
        assertEquals(trie.putOverwrite("aa"), "aa");
        assertEquals(trie.size(), 4);
        // putTentatively on an occupied path keeps and returns the present value "aa" rather than
        // its argument. On the new path 5 it stores "a" and size grows to 5.
        assertEquals(trie.putTentatively("a"), "aa");
        assertEquals(trie.size(), 4);
        assertEquals(trie.putTentatively("a", 5), "a");
        assertEquals(trie.size(), 5);
    }
    
    @Test
    public void testClear() {
        Trie<Integer, String> trie = getSmallTrie();    
        assertFalse(trie.isEmpty());
        trie.clear();
        assertTrue(trie.isEmpty());
    }
    
    @Test
    public void testLargeTrieConstructionOnly() {
        // Runs only the builder, whose 11110 size assertions are the whole test.
        getLargeTrie();
    }

    @Test
    public void testLargeTrie() {
        Trie<Integer, String> trie = getLargeTrie();
        // Counts up to 11110 while checking every lookup, so the removal loop below can count back
        // down to zero.
        int size = 0;
        for (int i = 0; i < 10; i++) {
            ++size;
            assertEquals(trie.get(i), new Integer(i).toString());
            for (int j = 0; j < 10; j++) {
                ++size;
                assertEquals(trie.get(i, j), new Integer(i).toString() + j);
                for (int k = 0; k < 10; k++) {
                    ++size;
                    assertEquals(trie.get(i, j, k), new Integer(i).toString()
                            + j + k);
                    for (int l = 0; l < 10; l++) {
                        ++size;
                        assertEquals(trie.get(i, j, k, l),
                                new Integer(i).toString() + j + k + l);
                    }
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            // Removing a prefix path such as i must drop only that one value. Size falls by
            // exactly one, and the deeper paths are removed one by one afterwards.
            trie.remove(i);
            assertEquals(trie.size(), --size);
            for (int j = 0; j < 10; j++) {
                trie.remove(i, j);
                assertEquals(trie.size(), --size);
                for (int k = 0; k < 10; k++) {
                    trie.remove(i, j, k);
                    assertEquals(trie.size(), --size);
                    for (int l = 0; l < 10; l++) {
                        trie.remove(i, j, k, l);
                        assertEquals(trie.size(), --size);
                    }
                }
            }
        }
    }
    
    @Test
    public void testIterator() {
        Trie<Integer, String> trie = getMediumTrie();
        Set<String> expectedValues = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            expectedValues.add(new Integer(i).toString());
            for (int j = 0; j < 3; j++) {
                expectedValues.add(new Integer(i).toString() + j);
            }
        }
        Set<String> actualValues = new HashSet<String>();
        // A for-each over the trie itself must yield every stored value. Collecting into a HashSet
        // checks contents only, not order or repeats.
        for (String string : trie) {
            actualValues.add(string);
        }
        assertEquals(expectedValues, actualValues);
    }

    @Test
    public void testIteratorLargeTrie() {
        Trie<Integer, String> trie = getLargeTrie();
        Set<String> expectedValues = new HashSet<String>();
        for (int i = 0; i < 10; i++) {
            expectedValues.add(new Integer(i).toString());
            for (int j = 0; j < 10; j++) {
                expectedValues.add(new Integer(i).toString() + j);
                for (int k = 0; k < 10; k++) {
                    expectedValues.add(new Integer(i).toString() + j + k);
                    for (int l = 0; l < 10; l++) {
                        expectedValues.add(new Integer(i).toString() + j + k + l);
                    }
                }
            }
        }
        Set<String> actualValues = new HashSet<String>();
        for (String string : trie) {
            actualValues.add(string);
        }
        assertEquals(expectedValues, actualValues);
    }

    @Test
    public void testIteratorLargeTrie2() {
        Trie<Integer, String> trie = getLargeTrie();
        Set<String> expectedValues = new HashSet<String>();
        for (int i = 0; i < 10; i++) {
            expectedValues.add(new Integer(i).toString());
            for (int j = 0; j < 10; j++) {
                expectedValues.add(new Integer(i).toString() + j);
                for (int k = 0; k < 10; k++) {
                    expectedValues.add(new Integer(i).toString() + j + k);
                    for (int l = 0; l < 10; l++) {
                        expectedValues.add(new Integer(i).toString() + j + k + l);
                    }
                }
            }
        }
        Set<String> actualValues = new HashSet<String>();
        // Iterates the IterableIterator returned by iterator(), which this for-each requires to be
        // Iterable as well as an Iterator.
        for (String string : trie.iterator()) {
            actualValues.add(string);
        }
        assertEquals(expectedValues, actualValues);
    }

    
    @Test
    public void testEmptyIterator() {
        Trie<Integer, String> trie = getMediumTrie();
        assertFalse(trie.isEmpty());
        // A filled trie's iterator has a next element. After clear, and on a fresh trie, it has
        // none.
        assertTrue(trie.iterator().hasNext());
        trie.clear();
        assertTrue(trie.isEmpty());
        assertFalse(trie.iterator().hasNext());
        trie = getTrie();
        assertTrue(trie.isEmpty());
        assertFalse(trie.iterator().hasNext());
    }
    
    @Test
    public void testIteratorForKeys() {
        Trie<Integer, String> trie = getMediumTrie();
        // trie:
        // ["0", "1", "2", "00", "01", "02", "10", "11", "12", "20", "21", "22"]
        
        IterableIterator<String> iter = trie.iterator();
        assertHaveSameValues(iter, new String[] {"0", "1", "2", "00",
                "01", "02", "10", "11", "12", "20", "21", "22"});
        // The array length fixes the depth, so {1} matches only the one-key path 1, not 10, 11 or
        // 12.
        iter = trie.iteratorForKeys(new Integer[] {1});
        assertHaveSameValues(iter, new String[] {"1"});
        // A null entry matches any key at that position, so {1, null} gives the three children of
        // 1.
        iter = trie.iteratorForKeys(new Integer[] {1, null});
        assertHaveSameValues(iter, new String[] {"10","11","12"});
        iter = trie.iteratorForKeys(new Integer[] {null, null});
        assertHaveSameValues(iter, new String[] {"00", "01", "02",
                "10", "11", "12", "20", "21", "22"});
        iter = trie.iteratorForKeys(new Integer[] {null, 2});
        assertHaveSameValues(iter, new String[] {"02", "12", "22"});
        // No entry in the medium trie has three keys, so three wildcards match nothing.
        iter = trie.iteratorForKeys(new Integer[] {null, null, null});
        assertHaveSameValues(iter, new String[] {});
        trie.clear();
        assertTrue(trie.isEmpty());
        // On an emptied trie, filtered iterators have nothing to return, whether or not they use
        // wildcards.
        assertFalse(trie.iteratorForKeys(new Integer[] {1}).hasNext());
        assertFalse(trie.iteratorForKeys(new Integer[] {1, null}).hasNext());
        assertFalse(trie.iteratorForKeys(new Integer[] {null, 1}).hasNext());   
        
        trie = getLargeTrie();
        // In the large trie, {1, null, 3} picks the ten three-key paths 1,j,3. It skips the
        // shorter and longer paths around them.
        iter = trie.iteratorForKeys(new Integer[] {1, null, 3});
        assertHaveSameValues(iter, new String[] {"103", "113", "123", "133",
                "143", "153", "163", "173", "183", "193"});
    }
    
    @Test
    public void testIteratorForKeyMask() {
        Trie<Integer, String> trie = getMediumTrie();
        // trie:
        // ["0", "1", "2", "00", "01", "02", "10", "11", "12", "20", "21", "22"]
        
        IterableIterator<String> iter = trie.iterator();
        assertHaveSameValues(iter, new String[] {"0", "1", "2", "00",
                "01", "02", "10", "11", "12", "20", "21", "22"});
        // Masks follow the same rules as key arrays: a null mask is a wildcard, and the number of
        // masks fixes the depth.
        iter = trie.iteratorForMasks(new IntegerKeyMask(1));
        assertHaveSameValues(iter, new String[] {"1"});
        iter = trie.iteratorForMasks(new IntegerKeyMask(1), null);
        assertHaveSameValues(iter, new String[] {"10","11","12"});
        iter = trie.iteratorForMasks(null, null);
        assertHaveSameValues(iter, new String[] {"00", "01", "02",
                "10", "11", "12", "20", "21", "22"});
        iter = trie.iteratorForMasks(null, new IntegerKeyMask(2));
        assertHaveSameValues(iter, new String[] {"02", "12", "22"});
        iter = trie.iteratorForMasks(null, null, null);
        assertHaveSameValues(iter, new String[] {});
        // NegatedKeyMask of IntegerKeyMask(2) accepts keys 0 and 1. With a wildcard second key,
        // six of the nine two-key values remain.
        iter = trie.iteratorForMasks(new NegatedKeyMask<Integer>(new IntegerKeyMask(2)), null);
        assertHaveSameValues(iter, new String[] {"00", "01", "02",
                "10", "11", "12"});
        // Negating 2 first and 1 second leaves first key 0 or 1 and second key 0 or 2: four
        // values.
        iter = trie.iteratorForMasks(new NegatedKeyMask<Integer>(new IntegerKeyMask(2)), 
                new NegatedKeyMask<Integer>(new IntegerKeyMask(1)));
        assertHaveSameValues(iter, new String[] {"00", "02",
                "10", "12"});
        // The expected array repeats "00" and "10". The helper builds a set from it, so this
        // checks that exactly those two values come back.
        iter = trie.iteratorForMasks(new NegatedKeyMask<Integer>(new IntegerKeyMask(2)), 
                new IntegerKeyMask(0));
        assertHaveSameValues(iter, new String[] {"00", "00",
                "10", "10"});
        trie.clear();
        assertTrue(trie.isEmpty());
        assertFalse(trie.iteratorForMasks(new IntegerKeyMask(1)).hasNext());
        assertFalse(trie.iteratorForMasks(new IntegerKeyMask(1), null).hasNext());
        assertFalse(trie.iteratorForMasks(null, new IntegerKeyMask(1)).hasNext());   
        
        trie = getLargeTrie();
        iter = trie.iteratorForMasks(new IntegerKeyMask(1), null, new IntegerKeyMask(3));
        assertHaveSameValues(iter, new String[] {"103", "113", "123", "133",
                "143", "153", "163", "173", "183", "193"});
    }

    /**
     * Each value the iterator yields must still be in the expected set and is then removed, so a
     * value returned twice fails. The final size check fails if any expected value was never
     * returned. Duplicates in values collapse when the set is built.
     */
    private static <V> void assertHaveSameValues(IterableIterator<V> iter, V... values) {
        Set<V> valueSet = Sets.newHashSet(values);
        while (iter.hasNext()) {
            V value = iter.next();
            assertTrue(valueSet.contains(value));
            valueSet.remove(value);
        }
        assertEquals(valueSet.size(), 0);
    }
    
    @Test
    public void testIdentityBasedTrie() {
        // Both loops query with the shared integers instances the trie was built with, so every
        // lookup must find a value.
        Trie<UncachedInteger, String> trie = getMediumIdentityTrie(true);
        for (int i = 0; i < 3; i++) {
            assertTrue(trie.get(integers[i]) != null);
            for (int j = 0; j < 3; j++) {
                assertTrue(trie.get(integers[i], integers[j]) != null);
            }
        }
        for (int i = 0; i < 3; i++) {
            // Fresh UncachedInteger objects equal the stored keys by equals and hashCode but are
            // not the same objects, so an identity-based trie must return null.
            assertFalse(trie.get(new UncachedInteger(i)) != null);
            for (int j = 0; j < 3; j++) {
                assertFalse(trie.get(new UncachedInteger(i), 
                        new UncachedInteger(j)) != null);
            }
        }
    }
    
    @Test
    public void testIteratorLargeTrieIdentityBased() {
        // Iteration over an identity-based trie must still yield all 11110 values.
        Trie<Integer, String> trie = getLargeTrie(true);
        Set<String> expectedValues = new HashSet<String>();
        for (int i = 0; i < 10; i++) {
            expectedValues.add(new Integer(i).toString());
            for (int j = 0; j < 10; j++) {
                expectedValues.add(new Integer(i).toString() + j);
                for (int k = 0; k < 10; k++) {
                    expectedValues.add(new Integer(i).toString() + j + k);
                    for (int l = 0; l < 10; l++) {
                        expectedValues.add(new Integer(i).toString() + j + k + l);
                    }
                }
            }
        }
        Set<String> actualValues = new HashSet<String>();
        for (String string : trie) {
            actualValues.add(string);
        }
        assertEquals(expectedValues, actualValues);
    }

    @Test
    public void testIteratorLargeTrieIdentityBased2() {
        // Repeats the identity-based iteration check on a newly built trie.
        Trie<Integer, String> trie = getLargeTrie(true);
        Set<String> expectedValues = new HashSet<String>();
        for (int i = 0; i < 10; i++) {
            expectedValues.add(new Integer(i).toString());
            for (int j = 0; j < 10; j++) {
                expectedValues.add(new Integer(i).toString() + j);
                for (int k = 0; k < 10; k++) {
                    expectedValues.add(new Integer(i).toString() + j + k);
                    for (int l = 0; l < 10; l++) {
                        expectedValues.add(new Integer(i).toString() + j + k + l);
                    }
                }
            }
        }
        Set<String> actualValues = new HashSet<String>();
        for (String string : trie) {
            actualValues.add(string);
        }
        assertEquals(expectedValues, actualValues);
    }


    @Test
    public void testClone() throws CloneNotSupportedException {
        Trie<Integer, String> trie = getMediumTrie();
        for (int i = 0; i < 3; i++) {
            assertEquals(trie.get(i), new Integer(i).toString());
            for (int j = 0; j < 3; j++) {
                assertEquals(trie.get(i, j), new Integer(i).toString() + j);
            }
        }
        // The == checks below require the clone to hold the very same value objects as the
        // original.
        Trie<Integer, String> otherTrie = trie.clone();
        for (int i = 0; i < 3; i++) {
            assertTrue(trie.get(i) == otherTrie.get(i));
            for (int j = 0; j < 3; j++) {
                assertTrue(trie.get(i, j) == otherTrie.get(i, j));
            }
        }
        // Clearing the original must leave all 12 of the clone's entries readable, so the clone's
        // contents must not depend on the original's structure.
        trie.clear();
        for (int i = 0; i < 3; i++) {
            assertEquals(otherTrie.get(i), new Integer(i).toString());
            for (int j = 0; j < 3; j++) {
                assertEquals(otherTrie.get(i, j), new Integer(i).toString() + j);
            }
        }
    }

}
