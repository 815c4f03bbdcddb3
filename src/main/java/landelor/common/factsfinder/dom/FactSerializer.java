package landelor.common.factsfinder.dom;

import java.util.List;

/**
 * Defines two methods,
 * {@link #outputFact(String, List)}, which is used to output
 * facts that are expressed as @link{FactParameter} objects.
 * And {@link #annotateNode(Object, String)}, which can be
 * used to register an ID with a Node. Mainly, this method
 * is intended to be used during the tree-walk of a DOM
 * object; state information about the nodes which have been 
 * visited is then traced through the IDs.
 * 
 * Also see 
 * {@link #getTraversedNodeIds()},
 * which can be used to retrieve ID relationships.
 */
public interface FactSerializer extends IDAnnotator {

    /**
     * This method is used to output facts that are expressed 
     * as {@link FactParameter} objects. Mainly, the interface 
     * is intended to be used for DOM-walk output. The walk can 
     * then use this method to indicate a new fact. Note 
     * that {@link FactSerializer}'s sugar surrounding the 
     * fact, such as <code>landelor.dom.element.</code> or 
     * <code>text([list-of-parameters])</code>, are added by the
     * {@link FactSerializer}. 
     * 
     * @param relationName Name of the relation to be output.
     * @param params The list of parameters of the relation to be output.
     */
    public void outputFact(String relationName, List<FactParameter> params);

}
