/*
 * Flattens an iterator of iterables into one sequence of values and skips null and empty
 * iterables. current always holds an iterator with a next value, or null once all are used, so
 * hasNext is a plain check. next moves past an exhausted iterable as soon as its last value is
 * returned, and last keeps that exhausted iterator so remove still reaches the value just
 * returned.
 */
package landelor.common.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IteratorOfIterablesIterator<Value, NestedIterable extends Iterable<Value>>
        implements IterableIterator<Value> {
    private final Iterator<NestedIterable> baseIterator;

    private Iterator<Value> current;

    /**
     * Over {1,2} then {3}: after next returns 1, last is null and remove goes to current. After
     * next returns 2, current moves to {3} and last holds the {1,2} iterator, so remove deletes 2.
     */
    private Iterator<Value> last = null;

    public IteratorOfIterablesIterator(Iterator<NestedIterable> baseIterator) {
        assert baseIterator != null : "Invalid Argument.";
        this.baseIterator = baseIterator;
        advanceBaseIterator();
    }

    private void advanceBaseIterator() {
        last = current;

        while (baseIterator.hasNext()) {

            final NestedIterable nestedIterable = baseIterator.next();
            if (nestedIterable == null)
                continue;

            current = nestedIterable.iterator();
            if (current.hasNext())
                return; // found valid, <code>next</code>-able iterator.
        }

        current = null;
    }

    @Override
    public boolean hasNext() {
        if (current != null)
            return true;

        return false;
    }

    @Override
    public Value next() {
        if (current == null)
            throw new NoSuchElementException();

        Value result = current.next();
        if (!current.hasNext())
            advanceBaseIterator();
        else
            last = null;

        return result;
    }

    @Override
    public void remove() {
        if (last == null)
            current.remove();
        else
            last.remove();
    }

    @Override
    public Iterator<Value> iterator() {
        return this;
    }

}
