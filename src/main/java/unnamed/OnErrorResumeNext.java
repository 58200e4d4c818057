/*
 * An RxJava operator that lets a stream continue with a fallback Observable after an error. call
 * wraps the child in a parent subscriber that forwards items and counts them in emitted. On the
 * first error it unsubscribes, builds a forwarding subscriber, and gets the fallback from
 * resumeFunction with that error. Both subscribers route setProducer to one shared
 * ProducerArbiter, which is also the child's producer, and both are handed to the same
 * CompositeSubscription that was added to the child. resumeWithValue adapts a function from an
 * error to a single value into this form.
 */
package unnamed;

import rx.Observable;
import rx.Producer;
import rx.functions.Func1;

public final class OnErrorResumeNext<T> implements Observable.Operator<T, T> {
    public final Func1<Throwable, ? extends Observable<? extends T>> resumeFunction;

    public OnErrorResumeNext(final Func1<Throwable, ? extends Observable<? extends T>> f) {
        resumeFunction = f;
    }

    @Override
    public Subscriber3<? super T> call(final Subscriber3<? super T> child) {

        final ProducerArbiter arbiter = new ProducerArbiter();
        final CompositeSubscription subscriptions = new CompositeSubscription();

        Subscriber3<T> parent = new Subscriber3<T>() {

            // emitted counts items forwarded before the error. done turns later items and terminal
            // events from upstream into no-ops once the stream has ended.
            public long emitted;
            public boolean done;

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                done = true;
                child.onCompleted();
            }

            @Override
            public void onError(Throwable t) {
                // An error after termination never reaches the child. It goes through
                // RxErrors.throwIfFatal and then to the handler from ErrorHandlerHolder.
                if (done) {
                    RxErrors.throwIfFatal(t);
                    ErrorHandlerHolder.getInstance().getErrorHandler().handleError(t);
                    return;
                }
                // done is set before unsubscribing, so any upstream item that arrives during the
                // switch is dropped by onNext.
                done = true;
                try {
                    unsubscribe();

                    Subscriber3<T> next = new Subscriber3<T>() {

                        @Override
                        public void onCompleted() {
                            child.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            child.onError(e);
                        }

                        @Override
                        public void onNext(T t) {
                            child.onNext(t);
                        }

                        @Override
                        public void setProducer(Producer producer) {
                            arbiter.setProducer(producer);
                        }

                    };
                    subscriptions.b(next);

                    // The count is passed to arbiter.b only when it is nonzero: after 3 forwarded
                    // items it receives 3.
                    long produced = emitted;
                    if (produced != 0) {
                        arbiter.b(produced);
                    }

                    // resumeFunction receives the original error. If it throws, or subscribing to
                    // the fallback throws, the catch hands the new error and the child to
                    // RxErrors.throwOrReport.
                    Observable<? extends T> resume = resumeFunction.call(t);
                    resume.v(next);
                } catch (Throwable e) {
                    RxErrors.throwOrReport(e, child);
                }
            }

            @Override
            public void onNext(T t) {
                if (done) {
                    return;
                }

                emitted++;
                child.onNext(t);
            }

            @Override
            public void setProducer(Producer producer) {
                arbiter.setProducer(producer);
            }

        };

        // The child gets the composite and the arbiter as its producer before the parent is
        // returned for upstream to subscribe.
        subscriptions.b(parent);
        child.add(subscriptions);
        child.setProducer(arbiter);

        return parent;
    }

    /**
     * The fallback is Observable.just of resultFunction's result, so after an error the child
     * receives that one value and then completes.
     */
    public static <T> OnErrorResumeNext<T> resumeWithValue(final Func1<Throwable, ? extends T> resultFunction) {

        return new OnErrorResumeNext<T>(new Func1<Throwable, Observable<? extends T>>() {

            @Override
            public Observable<? extends T> call(Throwable t) {
                return Observable.just(resultFunction.call(t));
            }
        });
    }

}
