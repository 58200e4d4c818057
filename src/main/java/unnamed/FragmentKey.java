package unnamed;

/**
 * The key that tells one page of a detect screen's pager from another
 * (DetectContract.Presenter.IFragmentGenerator.key); the pages name it and nothing reads more.
 */
public interface FragmentKey {
}
