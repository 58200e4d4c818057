/*
 * Adds no members; it is BaseDecoration under another type name.
 */
package unnamed;

public class SimpleTransition extends BaseDecoration {

}
