/*
 * Holds one RxJava Disposable in an atomic slot so it can be swapped or disposed from any thread.
 * Every operation goes through DisposableHelper, which marks the slot as disposed and then
 * disposes anything placed into it afterwards.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class DisposableHolder extends AtomicReference<Disposable> implements Disposable {
    private static final long serialVersionUID = -754898800686245608L;

    public DisposableHolder() {
    }

    public DisposableHolder(Disposable disposable) {
        lazySet(disposable);
    }

    /**
     * Swaps in the new Disposable without disposing the previous one, and returns false if the
     * holder is already disposed.
     */
    public boolean replace(Disposable disposable) {
        return DisposableHelper.replace(this, disposable);
    }

    /**
     * Works like replace, but the previous Disposable is disposed.
     */
    public boolean update(Disposable disposable) {
        return DisposableHelper.set(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
