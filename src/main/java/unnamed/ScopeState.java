/*
 * Holds scope data read and written from several threads: a map of extras, a breadcrumb list, and
 * the current transaction and span entries. Methods touching extras and breadcrumbs synchronize on
 * the instance; the transaction and span accessors do not. getExtra returns a stored value only
 * when it matches the requested class, with primitive class tokens mapped to their wrapper types
 * through PRIMITIVE_TYPES.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScopeState {

  /**
   * Keys are the canonical names of primitive classes, e.g. int.class gives "int", mapped to
   * Integer.
   */
  public static final @NotNull Map<String, Class<?>> PRIMITIVE_TYPES = new HashMap<>();

  static {
    PRIMITIVE_TYPES.put("boolean", Boolean.class);
    PRIMITIVE_TYPES.put("char", Character.class);
    PRIMITIVE_TYPES.put("byte", Byte.class);
    PRIMITIVE_TYPES.put("short", Short.class);
    PRIMITIVE_TYPES.put("int", Integer.class);
    PRIMITIVE_TYPES.put("long", Long.class);
    PRIMITIVE_TYPES.put("float", Float.class);
    PRIMITIVE_TYPES.put("double", Double.class);
  }

  public final @NotNull Map<String, Object> extras = new HashMap<>();
  public final @NotNull List<ScopeEntry> breadcrumbs = new ArrayList<>();
  public @Nullable ScopeEntry transaction = null;
  public @Nullable ScopeEntry span = null;

  /**
   * Removes all extras except those whose key starts with "sentry:".
   */
  @ApiStatus.Internal
  public synchronized void clearExtras() {
    final Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();
    while (iterator.hasNext()) {
      final Map.Entry<String, Object> entry = iterator.next();
      // An entry with a null key fails this test and is removed as well.
      if (entry.getKey() != null && entry.getKey().startsWith("sentry:")) {
        continue;
      }
      iterator.remove();
    }
  }

  public synchronized <T> @Nullable T getExtra(final @NotNull String key,
                                               final @NotNull Class<T> clazz) {
    final Object value = extras.get(key);
    // Example: a stored Integer 5 requested as int.class fails isInstance, because a primitive
    // class token matches no object, but passes isPrimitiveInstance and is returned boxed.
    if (clazz.isInstance(value)) {
      return (T) value;
    } else if (isPrimitiveInstance(value, clazz)) {
        return (T) value;
    } else {
      return null;
    }
  }

  public final boolean isPrimitiveInstance(final @Nullable Object value, final @NotNull Class<?> clazz) {
    final Class<?> boxedType = PRIMITIVE_TYPES.get(clazz.getCanonicalName());
    // A null value, a non-primitive class, or a value of a different wrapper type all give false.
    return value != null && clazz.isPrimitive() && boxedType != null && boxedType.isInstance(value);
  }


  public synchronized void setExtra(final @NotNull String key, final @Nullable Object value) {
    extras.put(key, value);
  }

  public synchronized void addBreadcrumbs(final @Nullable List<ScopeEntry> breadcrumbs) {
    if (breadcrumbs != null) {
      this.breadcrumbs.addAll(breadcrumbs);
    }
  }

  public synchronized @Nullable Object getRawExtra(final @NotNull String key) {
    return extras.get(key);
  }

  public synchronized @NotNull List<ScopeEntry> getBreadcrumbs() {
    // Returns a copy, so callers can iterate it outside the lock while others add breadcrumbs.
    return new ArrayList<>(breadcrumbs);
  }

  public @Nullable ScopeEntry getTransaction() {
    return transaction;
  }

  public @Nullable ScopeEntry getSpan() {
    return span;
  }

  public void setTransaction(@Nullable ScopeEntry transaction) {
    this.transaction = transaction;
  }

  public void setSpan(@Nullable ScopeEntry span) {
    this.span = span;
  }
}
