/*
 * JUnit tests for IteratorOfIterablesIterator over a small set of integer sets that includes a
 * null entry and an empty set, so each test also passes through the skipping logic. They check the
 * null-argument assertion, hasNext on all-null and empty inputs, the order of values, and removal
 * through the flattened iterator, including the two IllegalStateException cases raised by the
 * nested iterators.
 */
package landelor.common.utils;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class IteratorOfIterablesIteratorTest {

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterablesIterator#IteratorOfIterablesIterator(java.util.Iterator)}
     * .
     */
    @Test(expected = AssertionError.class)
    public final void testIteratorOfIterablesIterator() {
        // Yields an AssertionError only when the JVM runs with assertions enabled, since the
        // constructor checks for null with an assert.
        new IteratorOfIterablesIterator<Integer, Set<Integer>>(null);
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterablesIterator#hasNext()}.
     */
    @Test
    public final void testHasNext() {
        // The three null adds collapse into one HashSet entry, which is skipped, so nothing is
        // left to return.
        Assert.assertFalse(getNullListIterator().hasNext());
        Assert.assertFalse(getEmptyBaseIterator().hasNext());
        Assert.assertTrue(getSmallIterator().hasNext());
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterablesIterator#next()}.
     */
    @Test
    public final void testNext() {

        Iterator<Integer> iter = getSmallIterator();

        int i = 1;
        while (iter.hasNext()) {
            // Expects 1 to 6 in ascending order, which depends on the iteration order of the outer
            // and inner HashSets.
            Assert.assertEquals(iter.next(), new Integer(i));
            ++i;
        }

        Assert.assertEquals(i, 7);
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterablesIterator#remove()}.
     */
    @Test
    public final void testRemove() {

        // For each position, fresh sets are advanced pos values and the last value is removed; a
        // new iterator over the same sets must then yield 1 to 6 without pos. Positions 4 and 6
        // end an inner set, so their removal goes through last after the flattening iterator has
        // moved on, and the other positions go through current.
        for (int pos = 1; pos < 7; ++pos) {
            // Every value gets removed once, but ONLY once.

            final Set<Set<Integer>> setSet = getSmallSetSet();

            Iterator<Integer> iter = new IteratorOfIterablesIterator<Integer, Set<Integer>>(
                    setSet.iterator());

            for (int i = 0; i < pos; ++i)
                iter.next();

            iter.remove();

            iter = new IteratorOfIterablesIterator<Integer, Set<Integer>>(
                    setSet.iterator());

            int i = 1;
            for (; i < 7; ++i) {
                if (i == pos)
                    continue;

                Assert.assertEquals(iter.next(), new Integer(i));
            }
            Assert.assertEquals(i, 7);

        }
    }

    @Test(expected = java.lang.IllegalStateException.class)
    public final void testRemoveNoNext() {
        Iterator<Integer> iter = getSmallIterator();
        // No next was called, so last is null and remove reaches a fresh HashSet iterator, which
        // throws IllegalStateException.
        iter.remove(); // see that this shall blow up!
    }

    @Test(expected = java.lang.IllegalStateException.class)
    public final void testRemoveDoubleDouble() {
        Iterator<Integer> iter = getSmallIterator();
        iter.next();

        try {
            // The first remove deletes the value just returned; the second, on the same nested
            // iterator, must throw IllegalStateException.
            iter.remove(); // must not blow up, or won't reach the second
                           // remove()
        } catch (Exception e) {
            assert false;
        }

        iter.remove(); // see that this shall blow up!
    }

    private static Set<Set<Integer>> getSmallSetSet() {
        Set<Set<Integer>> enclosingSet;
        enclosingSet = new HashSet<Set<Integer>>();

        // A HashSet keeps only one null, and the empty set is its own entry; the flattening
        // iterator must skip both.
        enclosingSet.add(Sets.newHashSet(1, 2, 3, 4));
        enclosingSet.add(null);
        enclosingSet.add(Sets.newHashSet(5, 6));
        enclosingSet.add(new HashSet<Integer>());
        return enclosingSet;
    }

    private static Iterator<Integer> getSmallIterator() {
        return new IteratorOfIterablesIterator<Integer, Set<Integer>>(
                getSmallSetSet().iterator());
    }

    private static Iterator<Integer> getNullListIterator() {
        Set<Set<Integer>> enclosingSet = new HashSet<Set<Integer>>();
        enclosingSet.add(null);
        enclosingSet.add(null);
        enclosingSet.add(null);

        return new IteratorOfIterablesIterator<Integer, Set<Integer>>(
                enclosingSet.iterator());
    }

    private static Iterator<Integer> getEmptyBaseIterator() {
        Set<Set<Integer>> enclosingSet = new HashSet<Set<Integer>>();
        return new IteratorOfIterablesIterator<Integer, Set<Integer>>(
                enclosingSet.iterator());

    }

}
