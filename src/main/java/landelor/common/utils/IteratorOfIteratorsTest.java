package landelor.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class IteratorOfIteratorsTest {

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#IteratorOfIterators(java.util.Iterator)}
     * .
     */
    @Test
    public final void testIteratorOfIterators() {
        // A null master iterator must fail the constructor's assertion.
        try {
            new IteratorOfIterators<Integer>(null);
            Assert.fail("null accepted");
        } catch (AssertionError e) {
            // expected
        }
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#iterator()}.
     */
    @Test
    public final void testIterator() {
        IteratorOfIterators<Integer> iter = getSmallIterator();
        Assert.assertSame(iter, iter.iterator());
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#hasNext()}.
     */
    @Test
    public final void testHasNext() {
        Assert.assertFalse(iteratorOf().hasNext());
        Assert.assertFalse(iteratorOf(new ArrayList<Integer>()).hasNext());
        Assert.assertTrue(getSmallIterator().hasNext());
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#next()}.
     */
    @Test
    public final void testNext() {
        // Empty inner iterators are skipped; the order is the inner lists' order.
        IteratorOfIterators<Integer> iter = getSmallIterator();
        int i = 1;
        while (iter.hasNext()) {
            Assert.assertEquals(Integer.valueOf(i), iter.next());
            ++i;
        }
        Assert.assertEquals(7, i);
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#remove()}.
     */
    @Test
    public final void testRemove() {
        // Removing each value once takes exactly that value out of its list, whether it is the last
        // of its list or not.
        for (int pos = 1; pos < 7; ++pos) {
            List<List<Integer>> lists = getSmallLists();
            IteratorOfIterators<Integer> iter = iteratorOf(lists);
            for (int i = 0; i < pos; ++i) {
                iter.next();
            }
            iter.remove();
            List<Integer> rest = new ArrayList<Integer>();
            for (List<Integer> list : lists) {
                rest.addAll(list);
            }
            List<Integer> expected = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6));
            expected.remove(Integer.valueOf(pos));
            Assert.assertEquals(expected, rest);
        }
    }

    private static List<List<Integer>> getSmallLists() {
        List<List<Integer>> lists = new ArrayList<List<Integer>>();
        lists.add(new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4)));
        lists.add(new ArrayList<Integer>());
        lists.add(new ArrayList<Integer>(Arrays.asList(5, 6)));
        return lists;
    }

    private static IteratorOfIterators<Integer> getSmallIterator() {
        return iteratorOf(getSmallLists());
    }

    @SafeVarargs
    private static IteratorOfIterators<Integer> iteratorOf(List<Integer>... lists) {
        return iteratorOf(Arrays.asList(lists));
    }

    private static IteratorOfIterators<Integer> iteratorOf(List<List<Integer>> lists) {
        List<Iterator<Integer>> iterators = new ArrayList<Iterator<Integer>>();
        for (List<Integer> list : lists) {
            iterators.add(list.iterator());
        }
        return new IteratorOfIterators<Integer>(iterators.iterator());
    }
}
