/*
 * Singleton that joins a collection's elements for messages.
 */
package landelor.common.utils;

import java.util.Collection;

/**
 * Writes collections for messages, one element a line.
 */
public final class ToStringUtils {

    private static final ToStringUtils INSTANCE = new ToStringUtils();

    public static ToStringUtils getInstance() {
        return INSTANCE;
    }

    public String toString(Collection<?> elements) {
        StringBuilder sb = new StringBuilder();
        for (Object element : elements) {
            // Each element, null included, ends with a newline, so an empty collection gives "".
            sb.append(element).append('\n');
        }
        return sb.toString();
    }

    private ToStringUtils() {
    }
}
