/*
 * Abstract subclass of BaseFragment2 that adds no members of its own.
 */
package unnamed;

public abstract class AbstractBase extends BaseFragment2 {
}
