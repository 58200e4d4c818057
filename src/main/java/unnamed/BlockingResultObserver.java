package unnamed;

/**
 * Blocking observer of a result; keeps the first value and then disposes the upstream.
 */
public final class BlockingResultObserver<T> extends BlockingObserverBase<T> {

    @Override
    public void onError(Throwable e) {
        // An error is kept only if no value arrived before it. countDown runs either way, so a
        // waiter is always released.
        if (this.value == null) {
            this.error = e;
        }
        this.countDown();
    }

    @Override
    public void onNext(T value) {
        // Only the first value counts. It stops the upstream at once, and later values are
        // ignored.
        if (this.value == null) {
            this.value = value;
            this.upstream.dispose();
            this.countDown();
        }
    }
}
