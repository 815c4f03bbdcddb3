/*
 * Visitors are registered with addGenericVisitor before doWalk runs, and doWalk can throw
 * IOException.
 */
package landelor.common.web.dom;

import java.io.IOException;

public interface DOMWalker {

    void addGenericVisitor(DOMVisitor visitor);

    void doWalk() throws IOException;
}
