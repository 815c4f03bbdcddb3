/*
 * Term type that serves as its own key mask for lookups.
 */
package landelor.common.model;

public interface Term extends KeyMask<Term> {
}
