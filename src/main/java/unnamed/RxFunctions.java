/*
 * Holds shared RxJava function objects as constants of an enum with no values, so callers reuse
 * them instead of allocating new ones. The nested function classes keep no state.
 */
package unnamed;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public enum RxFunctions {

  /**
   * No enum values; the type serves only as a namespace.
   */
  ;

  public static final IntIncrement INCREMENT_INT = new IntIncrement();

  public static final LongIncrement INCREMENT_LONG = new LongIncrement();

  public static final EqualsFunction EQUALS = new EqualsFunction();

  public static final ToArrayFunction TO_ARRAY = new ToArrayFunction();

  public static final NullMapper TO_NULL = new NullMapper();

  public static final ThrowableExtractor THROWABLE_OF = new ThrowableExtractor();

  public static final Action1<Throwable> RETHROW = new RethrowAction();

  public static final Observable.Operator<Boolean, Object> PREDICATE_OPERATOR =
      new BooleanOperator<>(PredicateFactory.defaultPredicate(),true);

  /**
   * Ignores the item and adds one, so as a scan or reduce accumulator it counts items; e.g. seed 0
   * over three items gives 3. A null accumulator throws on unboxing.
   */
  public static final class IntIncrement implements Func2<Integer, Object, Integer> {
    @Override
    public Integer call(Integer a, Object b) {
      return a + 1;
    }
  }

  public static final class LongIncrement implements Func2<Long, Object, Long> {
    @Override
    public Long call(Long a, Object b) {
      return a + 1L;
    }
  }

  public static final class EqualsFunction implements Func2<Object, Object, Boolean> {
    @Override
    public Boolean call(Object a, Object b) {
      // Two nulls are equal, and a null first argument is unequal to any non-null value.
      return a == b || (a != null && a.equals(b));
    }
  }

  public static final class ToArrayFunction implements Func1<List<? extends Observable<?>>, Observable<?>[]> {
    @Override
    public Observable<?>[] call(List<? extends Observable<?>> list) {
      // Sizes the array to the list so toArray fills it in place.
      return list.toArray(new Observable<?>[list.size()]);
    }
  }

  public static final class NullMapper implements Func1<Object, Void> {
    @Override
    public Void call(Object t) {
      return null;
    }
  }

  public static final class ThrowableExtractor implements Func1<ErrorHolder<?>, Throwable> {
    @Override
    public Throwable call(ErrorHolder<?> holder) {
      return holder.getError();
    }
  }

  public static final class RethrowAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
      // Wraps the error in an unchecked exception so it can be thrown from an Action1.
      throw new RxRuntimeException(throwable);
    }
  }

}
