/*
 * Base for RxJava fused queue disposables that are only polled. Both offer methods are final and
 * throw UnsupportedOperationException, and extending AtomicInteger gives subclasses an atomic int
 * for their state.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferQueueDisposable<T> extends AtomicInteger implements QueueDisposable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
