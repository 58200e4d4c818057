package unnamed;

/**
 * Observer that stores the latest value; an error clears it, records the error and releases the
 * latch.
 *
 * @param <T> the value type
 */
public final class ResultObserver<T> extends BlockingLatchObserver<T> {
    @Override
    public void onError(Throwable error) {
        // An error discards any earlier value; only onError releases the latch here.
        value = null;
        this.error = error;
        countDown();
    }

    @Override
    public void onNext(T item) {
        this.value = item;
    }
}
