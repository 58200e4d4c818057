/*
 * Ordering that delegates compare, equals, hashCode and toString to a wrapped Comparator. This
 * lets any Comparator be used where an Ordering is expected. Two instances are equal exactly when
 * their comparators are equal.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import java.io.Serializable;
import java.util.Comparator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible(serializable = true)
public final class ComparatorOrdering<T> extends Ordering<T> implements Serializable {
    public final Comparator<T> comparator;

    public ComparatorOrdering(Comparator<T> comparator) {
        // Rejects a null comparator here, so compare never has to check for one.
        this.comparator = Preconditions.checkNotNull(comparator);
    }
    
    @Override
    public boolean equals(@NullableDecl Object object) {
        if (object == this) {
            return true;
        }
        // Equality is delegated to the comparator, so two wrappers around equal comparators are
        // interchangeable as map keys.
        if (object instanceof ComparatorOrdering) {
            ComparatorOrdering<?> that = (ComparatorOrdering<?>) object;
            return this.comparator.equals(that.comparator);
        }
        return false;
    }

    @Override
    public int compare(T a, T b) {
        return comparator.compare(a, b);
    }

    @Override
    public int hashCode() {
        return comparator.hashCode();
    }

    @Override
    public String toString() {
        return comparator.toString();
    }

    private static final long serialVersionUID = 0;
}
