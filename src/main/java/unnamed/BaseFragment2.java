package unnamed;

/**
 * BaseFragment3 under the name some home and search pages use.
 */
public abstract class BaseFragment2 extends BaseFragment3 {
}
