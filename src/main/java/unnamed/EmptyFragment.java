/*
 * Declares a BaseHolder subclass that adds no members of its own.
 */
package unnamed;

public class EmptyFragment extends BaseHolder {



}
