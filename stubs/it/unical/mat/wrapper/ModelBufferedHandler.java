/*
 * Stand-in for the DLV Java wrapper's model handler: attached to an invocation before it runs,
 * it keeps the models the run produces.
 */
package it.unical.mat.wrapper;

import java.util.ArrayDeque;
import java.util.Queue;

public class ModelBufferedHandler {

    final Queue<Model> models = new ArrayDeque<Model>();

    public ModelBufferedHandler(DLVInvocation invocation) {
        invocation.handlers.add(this);
    }

    public boolean hasMoreModels() {
        return !models.isEmpty();
    }

    public Model nextModel() {
        return models.remove();
    }
}
