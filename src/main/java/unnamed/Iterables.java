/*
 * Lazy views over Iterables. filter and transform check their arguments once and return
 * FluentIterables. Each call to iterator() on those views wraps a fresh iterator of the source. No
 * element is read or copied until iteration starts. Later changes to the source therefore show up
 * in the view.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.Iterator;

@GwtCompatible(emulated = true)
public final class Iterables {

    public static <T> Iterable<T> filter(final Iterable<T> unfiltered, final Predicate<? super T> predicate) {
        Preconditions.checkNotNull(unfiltered);
        Preconditions.checkNotNull(predicate);
        // The view holds no copy of the data; each iterator() call filters the source's current
        // contents again.
        return new FluentIterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return Iterators.filter(unfiltered.iterator(), predicate);
            }

        };
    }


    public static <F, T> Iterable<T> transform(
            final Iterable<F> fromIterable, final Function<? super F, ? extends T> function) {
        Preconditions.checkNotNull(fromIterable);
        Preconditions.checkNotNull(function);
        return new FluentIterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // The function runs once per element each time the view is iterated, not once
                // overall.
                return Iterators.transform(fromIterable.iterator(), function);
            }
        };
    }


    /**
     * Returns a string representation of {@code iterable}.
     *
     * @param iterable - the iterable whose string representation is to be returned
     * @return a string representation of {@code iterable}
     */
    public static String toString(Iterable<?> iterable) {
        // Walks a new iterator of the iterable, so a one-shot iterable is consumed by this call.
        return Iterators.toString(iterable.iterator());
    }
}
