/*
 * Hot subject that relays items, errors and completion to the observers subscribed at that moment,
 * with no replay of earlier items. Subscribers live in an array held by an AtomicReference,
 * replaced copy-on-write in compareAndSet retry loops. Two distinct zero-length arrays, compared
 * by identity, mark the empty and terminated states. A terminal event swaps in the terminated
 * array atomically, so each subscriber present then receives it once, and later subscribers get
 * the stored error or completion right away. Each SubscriberDisposable filters events once
 * disposed and removes itself from its parent.
 */
package unnamed;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class MulticastSubject<T> extends BaseSubject<T> {
    /**
     * These are separate instances, so identity checks can tell the empty state from the
     * terminated one even though both have length zero.
     */
    public static final SubscriberDisposable[] EMPTY_SUBSCRIBERS      = new SubscriberDisposable[0];
    public static final SubscriberDisposable[] TERMINATED_SUBSCRIBERS = new SubscriberDisposable[0];
    /**
     * Written before the terminating swap, so a subscriber whose add sees the terminated array
     * also sees this error.
     */
    public Throwable error;
    public final AtomicReference<SubscriberDisposable<T>[]> subscribers = new AtomicReference(EMPTY_SUBSCRIBERS);

    @CheckReturnValue
    @NonNull
    public static <T> MulticastSubject<T> create() {
        return new MulticastSubject();
    }

    /**
     * Copies the array with the new subscriber appended, so [a, b] becomes [a, b, c], and retries
     * if another thread changed it meanwhile. Returns false once terminated.
     */
    public boolean add(SubscriberDisposable<T> subscriber) {
        while (true) {
            SubscriberDisposable[] current = this.subscribers.get();
            if (current == TERMINATED_SUBSCRIBERS) {
                return false;
            }
            int length                 = current.length;
            SubscriberDisposable[] next = new SubscriberDisposable[(length + 1)];
            System.arraycopy(current, 0, next, 0, length);
            next[length] = subscriber;
            if (this.subscribers.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Removal is by identity, and a missing subscriber is a no-op. Removing b from [a, b, c] finds
     * index 1, copies a, then copies c into slot 1, giving [a, c]. Removing the last subscriber
     * installs EMPTY_SUBSCRIBERS.
     */
    public void remove(SubscriberDisposable<T> subscriber) {
        SubscriberDisposable[] current;
        SubscriberDisposable[] next;
        do {
            current = this.subscribers.get();
            if (current == TERMINATED_SUBSCRIBERS || current == EMPTY_SUBSCRIBERS) {
                return;
            }
            int length = current.length;
            int i      = -1;
            for (int j = 0; j < length; j++) {
                if (current[j] == subscriber) {
                    i = j;
                    break;
                }
            }
            if (i < 0) {
                return;
            }
            if (length == 1) {
                next = EMPTY_SUBSCRIBERS;
            } else {
                next = new SubscriberDisposable[(length - 1)];
                System.arraycopy(current, 0, next, 0, i);
                System.arraycopy(current, i + 1, next, i, (length - i) - 1);
            }
        } while (!this.subscribers.compareAndSet(current, next));
    }

    public void onComplete() {
        if (this.subscribers.get() != TERMINATED_SUBSCRIBERS) {
            // getAndSet lets only one caller take the live array; a racing second call receives
            // the terminated zero-length array and notifies nobody.
            SubscriberDisposable[] current       = this.subscribers.getAndSet(TERMINATED_SUBSCRIBERS);
            int  length                  = current.length;
            for (int i = 0; i < length; i++) {
                current[i].emitComplete();
            }
        }
    }

    public void onError(Throwable throwable) {
        ObjectHelper.requireNonNull(throwable, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (this.subscribers.get() == TERMINATED_SUBSCRIBERS) {
            // An error arriving after termination goes to the global RxJavaPlugins handler.
            RxJavaPlugins.onError(throwable);
            return;
        }
        this.error = throwable;
        for (SubscriberDisposable subscriber : this.subscribers.getAndSet(TERMINATED_SUBSCRIBERS)) {
            subscriber.emitError(throwable);
        }
    }

    public void onNext(T t) {
        ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Iterates a snapshot, so subscribers added during delivery miss this item.
        for (SubscriberDisposable subscriber : (SubscriberDisposable[]) this.subscribers.get()) {
            subscriber.emitNext(t);
        }
    }

    public void onSubscribe(Disposable disposable) {
        if (this.subscribers.get() == TERMINATED_SUBSCRIBERS) {
            disposable.dispose();
        }
    }

    public void subscribeActual(Observer<? super T> observer) {
        SubscriberDisposable subscriber = new SubscriberDisposable(observer, this);
        // onSubscribe runs before add, so the observer may already have disposed. Its remove then
        // found nothing, which is why the check below removes it after add.
        observer.onSubscribe(subscriber);
        if (add(subscriber)) {
            if (subscriber.isDisposed()) {
                remove(subscriber);
            }
        } else if (this.error != null) {
            observer.onError(this.error);
        } else {
            observer.onComplete();
        }
    }

    public static final class SubscriberDisposable<T> extends AtomicBoolean implements Disposable {
        private static final long serialVersionUID = 3562861878281475070L;
        public final Observer<? super T>    downstream;
        public final MulticastSubject<T> parent;

        public SubscriberDisposable(Observer<? super T> observer, MulticastSubject<T> subject) {
            this.downstream = observer;
            this.parent = subject;
        }

        public void emitComplete() {
            if (!get()) {
                this.downstream.onComplete();
            }
        }

        public void emitError(Throwable throwable) {
            // An error arriving after disposal goes to RxJavaPlugins rather than being dropped
            // silently.
            if (get()) {
                RxJavaPlugins.onError(throwable);
            } else {
                this.downstream.onError(throwable);
            }
        }

        public void emitNext(T t) {
            if (!get()) {
                this.downstream.onNext(t);
            }
        }

        public void dispose() {
            // The compareAndSet ensures the parent removal happens only once.
            if (compareAndSet(false, true)) {
                this.parent.remove(this);
            }
        }

        public boolean isDisposed() {
            return get();
        }
    }
}
