package landelor.common.web.dom.impl;

import org.apache.commons.lang.ClassUtils;
import org.mozilla.interfaces.nsISupports;

/**
 * XPCOM helpers: interfaces are asked for by their IID, the constant <code>NS_I..._IID</code>
 * each Mozilla interface declares.
 */
public final class MozillaUtils {

    private MozillaUtils() {
    }

    /**
     * The object as the given interface (XPCOM's QueryInterface), or null when it lacks the
     * interface or is null.
     */
    public static <T extends nsISupports> T qi(nsISupports object, Class<T> iface) {
        // A null object gives null without a query. A null answer from queryInterface casts to
        // null.
        return object == null ? null : iface.cast(object.queryInterface(iid(iface)));
    }

    /** The IID of a Mozilla interface. */
    static String iid(Class<?> iface) {
        try {
            // Builds the field name from the simple name: nsIDOMWindow gives "NS_IDOMWINDOW_IID".
            // A class without that field throws IllegalArgumentException.
            return (String) iface.getField("NS_" + iface.getSimpleName().substring(2).toUpperCase() + "_IID").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(iface + " is not a Mozilla interface", e);
        }
    }

    /** queryInterface of an object made here: itself for the interfaces it implements, else null. */
    static nsISupports answer(nsISupports object, String iid) {
        // Superinterfaces are included, so nsISupports is answered too. Every interface the class
        // implements must declare an IID field, or iid throws.
        for (Object iface : ClassUtils.getAllInterfaces(object.getClass())) {
            if (iid.equals(iid((Class<?>) iface))) {
                return object;
            }
        }
        return null;
    }
}
