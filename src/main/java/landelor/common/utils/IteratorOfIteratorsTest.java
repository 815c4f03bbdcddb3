package landelor.common.utils;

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
        // These placeholder tests always fail.
        Assert.fail("Not yet implemented"); // TODO
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#iterator()}.
     */
    @Test
    public final void testIterator() {
        Assert.fail("Not yet implemented"); // TODO
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#hasNext()}.
     */
    @Test
    public final void testHasNext() {
        Assert.fail("Not yet implemented"); // TODO
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#next()}.
     */
    @Test
    public final void testNext() {
        Assert.fail("Not yet implemented"); // TODO
    }

    /**
     * Test method for
     * {@link landelor.common.utils.IteratorOfIterators#remove()}.
     */
    @Test
    public final void testRemove() {
        Assert.fail("Not yet implemented"); // TODO
    }

}
