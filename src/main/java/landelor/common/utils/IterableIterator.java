package landelor.common.utils;

import java.util.Iterator;

/**
 * Lets one object be both an Iterator and an Iterable, so it can feed a for-each loop.
 */
public interface IterableIterator<E> extends Iterator<E>, Iterable<E> {

}
