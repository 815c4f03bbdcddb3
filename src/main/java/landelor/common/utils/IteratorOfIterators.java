/*
 * Concatenates the iterators supplied by a master iterator into one sequence and skips inner
 * iterators that are already exhausted. currentIterator always has a next value, or is null at the
 * end, and lastIterator keeps the exhausted iterator that produced the latest value so remove can
 * reach it. The master iterator must not yield null, because advance calls hasNext on each
 * element.
 */
package landelor.common.utils;

import java.util.Iterator;

public class IteratorOfIterators<E> implements IterableIterator<E> {

    private Iterator<Iterator<E>> masterIterator;

    private Iterator<E> currentIterator = null;

    private Iterator<E> lastIterator;

    public IteratorOfIterators(Iterator<Iterator<E>> masterIterator) {
        assert masterIterator != null : "Invalid Argument";
        this.masterIterator = masterIterator;
        advance();
    }

    private final void advance() {
        lastIterator = currentIterator;
        while (true) {
            if (!masterIterator.hasNext()) {
                currentIterator = null;
                return;
            }

            currentIterator = masterIterator.next();
            if (currentIterator.hasNext())
                return;
        }
    }

    @Override
    public Iterator<E> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        if (currentIterator != null)
            return true;

        return false;
    }

    @Override
    public E next() {
        assert currentIterator != null : "Invalid Protocol";

        E result = currentIterator.next();

        if (!currentIterator.hasNext())
            advance();
        else
            lastIterator = null;

        return result;
    }

    /**
     * Delegates to the inner iterator that returned the latest value, so a second remove in a row
     * fails as that iterator's own remove does.
     */
    @Override
    public void remove() {
        if (lastIterator == null)
            currentIterator.remove();
        else
            lastIterator.remove();
    }
}
