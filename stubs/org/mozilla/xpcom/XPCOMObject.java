/*
 * Part of the stand-in for JavaXPCOM (XULRunner's XPCOM, served nowhere): the base of the objects
 * the stand-in hands out, which answer queryInterface from the interfaces their class implements.
 */
package org.mozilla.xpcom;

import java.lang.reflect.Field;

import org.apache.commons.lang3.ClassUtils;
import org.mozilla.interfaces.nsISupports;

abstract class XPCOMObject implements nsISupports {

    @Override
    public nsISupports queryInterface(String iid) {
        return query(this, iid);
    }

    /** The object when its class implements the interface of that IID (its NS_I..._IID constant), else null. */
    static nsISupports query(nsISupports object, String iid) {
        for (Class<?> iface : ClassUtils.getAllInterfaces(object.getClass())) {
            for (Field f : iface.getDeclaredFields()) {
                try {
                    if (f.getName().endsWith("_IID") && iid.equals(f.get(null))) {
                        return object;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Null in this stub, where JavaXPCOM throws an XPCOMException with NS_NOINTERFACE.
        return null;
    }
}
