package unnamed;

/**
 * The presenter of the MVP screens under its older name.
 */
public interface MvpPresenter<V> extends com.selledex.common.mvp.presenter.MvpPresenter<V> {
}
