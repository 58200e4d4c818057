/*
 * Subscribes one observer to the source, which forwards items, errors and completion downstream.
 * If the source completes before emitting any item, the same observer subscribes to the fallback
 * instead. A shared DisposableHolder swaps in each new upstream Disposable, so disposal from
 * downstream reaches whichever source is active.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 源在未发射任何元素就完成时，改为订阅另一个 ObservableSource。
 *
 */
public final class ObservableSwitchIfEmpty<T> extends AbstractObservable<T, T> {

    public final ObservableSource<? extends T> fallback;

    public ObservableSwitchIfEmpty(ObservableSource<T> source, ObservableSource<? extends T> fallback) {
        super(source);
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // The arbiter is given to downstream before any subscription, so a dispose reaches the
        // source now and the fallback later.
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<T>(t, fallback);
        // 添加为子disposable
        t.onSubscribe(parent.arbiter);
        // 真的订阅了
        d.subscribe(parent);
    }

    public static final class SwitchIfEmptyObserver<T> implements Observer<T> {

        public SwitchIfEmptyObserver(Observer<? super T> downstream, ObservableSource<? extends T> other) {
            this.downstream = downstream;
            this.other = other;
            this.isFirst = true;
            this.arbiter = new DisposableHolder();
        }

        /* 下游 */
        public final Observer<? super T> downstream;

        /* 源为空时订阅的后备源 */
        public final ObservableSource<? extends T> other;

        /** 尚未收到任何元素 */
        public boolean isFirst;

        /**
         * 持有当前上游的 Disposable
         */
        public final DisposableHolder arbiter;

        @Override
        public void onSubscribe(Disposable s) {
            // Each upstream replaces the held Disposable: first the source, then the fallback if
            // it is subscribed.
            arbiter.update(s);
        }

        @Override
        public void onNext(T t) {
            if (isFirst) {
                isFirst = false;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // Errors from either source go straight downstream with no switch.
            downstream.onError(t);
        }

        /**
         * 源为空时切换到后备源，否则向下游完成
         */
        @Override
        public void onComplete() {
            if (isFirst) {
                // Cleared before subscribing to the fallback, so if the fallback is also empty its
                // onComplete goes downstream instead of resubscribing forever.
                isFirst = false;
                other.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
