package unnamed;

import java.lang.ref.WeakReference;

/**
 * A presenter that holds its view weakly, so a request that ends after the screen is gone neither
 * keeps it alive nor reaches it: callers check isViewAttached before getView.
 */
public abstract class BasePresenter<V> implements MvpPresenter<V> {
    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
