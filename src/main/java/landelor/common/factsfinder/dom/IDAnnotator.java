package landelor.common.factsfinder.dom;

import java.util.Map;

/**
 * This interface is intended to be used by those visitors 
 * that annotate the DOM, i.e. those visitors that assign
 * IDs to the DOM objects.
 */
public interface IDAnnotator {

  /**
   * Returns the IDs of the nodes that have been annotated, 
   * that is, an ID has been {@link #annotateNode(Object, String)}-ed.
   * {@link #annotateNode(Object, String)} and this method should
   * be treated symmetrically, that is, there should be a pair of objects
   * annotatesNode(text1, id1),  annotatesNode(text2, id2)
   * to be contained in the result map 'a' given as (a.get(text1) = id1, a.get(text2)=id2).
   * 
   * @return The IDs of the nodes that have been annotated.
   */
  public Map<Object, String> getTraversedNodeIds();
 
  /**
   * Registers a node with an ID. The method is intended to be used 
   * during the tree-walk of the DOM, so that facts can implicitly
   * contain state information. The ID assigned shall suffice
   * to disambiguate this node with any other node. 
   * 
   * @param element DOM object to register an ID with.
   * @param id ID of the DOM product.
   */
  public void annotateNode(Object element, String id);

}
