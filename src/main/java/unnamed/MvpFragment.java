package unnamed;

import android.os.Bundle;

import com.torlelia.zhensuo.base.BaseFragment;

/**
 * A fragment with a presenter: createPresenter makes it on first use and the fragment attaches
 * itself as its view (the subclass implements the view interface V); it detaches on destroy.
 */
public abstract class MvpFragment<V, P extends com.selledex.common.mvp.presenter.MvpPresenter<V>> extends BaseFragment {
    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((V) this);
            }
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
