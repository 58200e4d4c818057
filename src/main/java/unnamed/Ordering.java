/*
 * A base comparator type that also implements Comparator, with a static factory that turns any
 * Comparator into an Ordering and a method that builds a derived ordering from a function.
 * Subclasses supply compare.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Function;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Comparator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible
public abstract class Ordering<T> implements Comparator<T> {

  /**
   * Returns the comparator itself if it is already an {@code Ordering}; otherwise an ordering that
   * wraps that comparator.
   */
  @GwtCompatible(serializable = true)
  public static <T> Ordering<T> from(Comparator<T> comparator) {
    // An existing Ordering is returned unchanged and is not wrapped a second time. Any other
    // comparator is wrapped in ComparatorOrdering.
    return (comparator instanceof Ordering)
        ? (Ordering<T>) comparator
        : new ComparatorOrdering<T>(comparator);
  }

  /**
   * Passes the function together with this ordering to ByFunctionOrdering. No elements are
   * compared at this point.
   */
  @GwtCompatible(serializable = true)
  public <F> Ordering<F> onResultOf(Function<F, ? extends T> function) {
    return new ByFunctionOrdering<>(function, this);
  }

  /**
   * Both arguments may be null, so implementations must decide how null sorts.
   */
  @CanIgnoreReturnValue
  @Override
  public abstract int compare(@NullableDecl T left, @NullableDecl T right);
}
