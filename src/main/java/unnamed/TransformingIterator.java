package unnamed;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.annotations.GwtCompatible;

import java.util.Iterator;

/**
 * Lazy view: each next() transforms exactly one source element. remove() works only if the source
 * iterator supports it.
 */
@GwtCompatible
public abstract class TransformingIterator<F, T> implements Iterator<T> {

    final Iterator<? extends F> source;

    /**
     * Constructs a new {@link TransformingIterator} from a given source iterator.
     */
    public TransformingIterator(Iterator<? extends F> iterator) {
        this.source = checkNotNull(iterator);
    }

    /**
     * Applies a transformation to a data element from the {@code source} iterator, returning the
     * transformed value for use in {@link #next()}.
     */
    abstract T transform(F from);

    @Override
    public final boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public final T next() {
        return transform(source.next());
    }

    @Override
    public final void remove() {
        source.remove();
    }
}
