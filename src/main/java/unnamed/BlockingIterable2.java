/*
 * Adapts an ObservableSource to a blocking Iterable. Each iterator() call subscribes a new
 * BlockingIterator to the materialized source, so values, the error and completion all arrive
 * through onNext as notifications. onNext parks the newest notification in one slot and releases a
 * permit. hasNext blocks on that permit, moves the slot into current, rethrows errors and returns
 * false on completion, and next hands out the value and clears current.
 */
package unnamed;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.util.BlockingHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An Iterable that returns Iterator instances that are blocking and exhaustive.
 * <p>
 * The Iterator doesn't support remove().
 *
 * @param <T> the value type
 */
public final class BlockingIterable2< T> implements Iterable<T> {
    public final ObservableSource<T> source;

    public BlockingIterable2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingIterator<T> bi = new BlockingIterator<>();
        Observable.wrap(source).materialize().subscribe(bi);
        return bi;
    }

    public static final class BlockingIterator<T>
            extends DisposableObserver<Notification<T>>
            implements Iterator<T> {

        public final Semaphore available;

        public final AtomicReference<Notification<T>> latest;

        public Notification<T> current;

        public BlockingIterator() {
            this.available = new Semaphore(0);
            this.latest = new AtomicReference<>();
        }

        @Override
        public void onNext(Notification<T> t) {
            // Only filling an empty slot releases a permit, so at most one permit is held; a
            // notification arriving before the consumer takes the previous one replaces it.
            if (latest.getAndSet(t) == null) {
                available.release();
            }
        }

        @Override
        public void onError(Throwable t) {
            RxJavaPlugins.onError(t);
        }

        @Override
        public void onComplete() {
            //NOOP, we should have received a terminal event already
        }

        @Override
        public boolean hasNext() {
            if (current != null) {
                if (current.isOnError()) {
                    throw ExceptionHelper.wrapOrThrow(current.getError());
                }
            }
            if (current == null) {
                try {
                    BlockingHelper.verifyNonBlocking();

                    available.acquire();
                } catch (InterruptedException e) {
                    dispose();
                    // Stored so later hasNext calls rethrow the interruption instead of blocking
                    // on the disposed source.
                    current = Notification.createOnError(e);
                    throw ExceptionHelper.wrapOrThrow(e);
                }
                // Non-null here, since a permit is only released after the slot has been filled.
                Notification<T> n = latest.getAndSet(null);
                current = n;
                if (n.isOnError()) {
                    throw ExceptionHelper.wrapOrThrow(n.getError());
                }
            }
            // After completion, current stays set, so repeated calls return false without
            // blocking.
            return current.isOnNext();
        }

        @Override
        public T next() {
            if (hasNext()) {
                T value = current.getValue();
                // Cleared so the next hasNext blocks for a fresh notification.
                current = null;
                return value;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }

    }

}
