/*
 * Observer that turns each onNext, onError and onComplete into a NotificationLite entry in the
 * given queue, so a consumer can drain the events later. As a Disposable it keeps the upstream
 * subscription in its own reference. Disposing offers the sentinel object, so the consumer can
 * tell disposal apart from normal events.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observer wrapper that converts the event into one of the types supported by NotificationLite.
 *
 * @param <T> the input value type
 */
public final class QueueingObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = -4875965440900746268L;

    public static final Object sentinel = new Object();

    public final Queue<Object> queue;

    public QueueingObserver(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T t) {
        queue.offer(NotificationLite.next(t));
    }

    @Override
    public void onError(Throwable e) {
        queue.offer(NotificationLite.error(e));
    }

    @Override
    public void onComplete() {
        queue.offer(NotificationLite.complete());
    }

    @Override
    public void dispose() {
        // The sentinel is queued only when DisposableHelper.dispose reports true.
        if (DisposableHelper.dispose(this)) {
            queue.offer(sentinel);
        }
    }

    @Override
    public boolean isDisposed() {
        // Disposed means this reference holds the DISPOSED marker.
        return get() == DisposableHelper.DISPOSED;
    }
}
