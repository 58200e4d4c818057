/*
 * A reusable pair of a value and a Subscriber2, with a next link, kept in a shared static pool.
 * obtain() reuses the most recently recycled entry or creates a new one. recycle() clears every
 * field and returns the entry to the pool unless the pool already holds 10000.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PooledEvent {
  /**
   * Shared by all threads. Every access in this class locks on the list itself.
   */
  public static final List<PooledEvent> POOL = new ArrayList<PooledEvent>();

  public Object obj;
  public Subscriber2 subscriber;
  public PooledEvent next;

  public PooledEvent(Object obj, Subscriber2 subscriber) {
    this.obj = obj;
    this.subscriber = subscriber;
  }

  public static PooledEvent obtain(Subscriber2 subscriber, Object o) {
    synchronized (POOL) {
      final int size = POOL.size();
      if (size > 0) {
        // Taking the last entry avoids shifting the ArrayList. next is cleared so a reused entry
        // starts unlinked.
        PooledEvent entry = POOL.remove(size - 1);
        entry.obj = o;
        entry.subscriber = subscriber;
        entry.next = null;
        return entry;
      }
    }
    return new PooledEvent(o, subscriber);
  }

  public static void recycle(PooledEvent entry) {
    // References are cleared before pooling, so pooled entries keep no value or subscriber alive.
    entry.obj = null;
    entry.subscriber = null;
    entry.next = null;
    synchronized (POOL) {
      if (POOL.size() < 10000) {
        POOL.add(entry);
      }
    }
  }

}
