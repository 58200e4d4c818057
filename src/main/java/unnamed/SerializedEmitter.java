/*
 * Serializes onNext with the terminal events of one Observer or Subscriber through a shared work
 * counter and error container. Whoever raises wip from 0 owns the downstream. An emitter delivers
 * its item and then, if wip moved meanwhile, delivers the pending terminal event; a terminal call
 * that finds wip busy leaves that delivery to the emitter. Errors gathered in AtomicThrowable are
 * delivered once, via terminate.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

/**
 * Utility class to help with emitting data to an Observer or Subscriber with serialization.
 */
public final class SerializedEmitter {

    public static void completeObserver(Observer<?> s, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            // terminate hands back any collected error and seals the container, so an error added
            // later goes to RxJavaPlugins instead.
            Throwable ex = error.terminate();
            if (ex != null) {
                s.onError(ex);
            } else {
                s.onComplete();
            }
        }
    }

    public static void completeSubscriber(Subscriber<?> s, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                s.onError(ex);
            } else {
                s.onComplete();
            }
        }
    }

    public static void errorObserver(Observer<?> s, Throwable exception, AtomicInteger wip, AtomicThrowable error) {
        // When addThrowable rejects the error, it goes to RxJavaPlugins.onError instead of the observer.
        if (error.addThrowable(exception)) {
            if (wip.getAndIncrement() == 0) {
                s.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(exception);
        }
    }

    public static void errorSubscriber(Subscriber<?> s, Throwable exception, AtomicInteger wip, AtomicThrowable error) {
        if (error.addThrowable(exception)) {
            if (wip.getAndIncrement() == 0) {
                s.onError(error.terminate());
            }
        } else {
            RxJavaPlugins.onError(exception);
        }
    }

    public static <T> void emitObserver(Observer<? super T> s, T item, AtomicInteger wip, AtomicThrowable error) {
        // An item is dropped when wip is non-zero; terminal calls never decrement wip, so after
        // one, every later item is dropped.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {

            s.onNext(item);

            // Example: emit raises wip to 1, a racing complete lifts it to 2 and backs off, so
            // this decrement leaves 1 and the emitter sends onComplete.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    s.onError(ex);
                } else {
                    s.onComplete();
                }
            }
        }
    }

    public static <T> void emitSubscriber(Subscriber<? super T> s, T item, AtomicInteger wip, AtomicThrowable error) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {

            s.onNext(item);

            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    s.onError(ex);
                } else {
                    s.onComplete();
                }
            }
        }
    }

}
