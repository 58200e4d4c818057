/*
 * Base for operators that wrap an upstream Observable2 and hand it out through source(); the
 * constructor rejects a null upstream with "source is null".
 */
package unnamed;

import io.reactivex.internal.fuseable.HasUpstreamPublisher;

import org.reactivestreams.Publisher;

public abstract class UpstreamOperator<T, R> extends Observable2<R> implements HasUpstreamPublisher<T> {
    public final Observable2<T> source;
    public UpstreamOperator(Observable2<T> upstream) {
        this.source = ObjectHelper.requireNonNull(upstream, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return source;
    }
}
