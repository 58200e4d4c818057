package unnamed;

/**
 * BaseFragment3 under the name the community home and category pages use.
 */
public abstract class BaseFragment extends BaseFragment3 {
}
