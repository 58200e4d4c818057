/*
 * Links properties into a parent chain and renders it as a path: the root prints "$", Integer keys
 * append "[key]" and other keys append ".key", so root → "items" → 2 gives "$.items[2]".
 */
package unnamed;

import java.lang.reflect.Type;

/** Represents a path to a property, rendered as "$", "[index]" and ".key" segments. */
public class PropertyPath {

  public final PropertyPath parent;
  public final Object key;
  public final int depth;
  public transient String cachedPath;
  public Object value;
  public Type type;

  public PropertyPath(PropertyPath parent, Object value, Object key) {
    this.parent = parent;
    this.value = value;
    this.key = key;
    this.depth = parent == null ? 0 : parent.depth + 1;
  }

  @Override
  public String toString() {
    // Computed once and reused; parent and key are final, so the cached text matches them.
    if (cachedPath == null) {
      if (parent == null) {
        cachedPath = "$";
      } else if (key instanceof Integer) {
        cachedPath = parent.toString() + "[" + key + "]";
      } else {
        cachedPath = parent.toString() + "." + key;
      }
    }

    return cachedPath;
  }
}
