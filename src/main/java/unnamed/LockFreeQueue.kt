/*
 * Keeps a reference to the current LockFreeQueueCore segment and retries each operation against
 * it. When a segment cannot serve the call, the queue swings _cur to that segment's next() by
 * compare-and-set and loops. Losing that CAS to another thread does no harm, since the loop
 * rereads _cur.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free queue backed by a chain of [LockFreeQueueCore] segments.
 */
internal open class LockFreeQueue<out E>(singleConsumer: Boolean) {

    private companion object {
        val curUpdater = AtomicReferenceFieldUpdater.newUpdater(
                LockFreeQueue::class.java, Any::class.java, "_cur")
    }

    @Volatile
    private var _cur: Any = LockFreeQueueCore<E>(8, singleConsumer)

    fun addLast(element: @UnsafeVariance E): Boolean {
        loop@ while (true) {
            val cur: LockFreeQueueCore<E> = _cur as LockFreeQueueCore<E>
            when (cur.addLast(element)) {
                0 -> return true
                // A result of 0 means added, 2 returns false, and 1 advances to the next segment
                // and retries.
                1 -> { curUpdater.compareAndSet(this, cur, cur.next()); continue@loop }
                2 -> return false
            }
        }
    }

    fun close() {
        while (true) {
            val cur: LockFreeQueueCore<*> = _cur as LockFreeQueueCore<*>
            if (cur.close()) return
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    fun removeFirstOrNull(): E? {
        while (true) {
            val cur: LockFreeQueueCore<E> = _cur as LockFreeQueueCore<E>
            val result = cur.removeFirstOrNull()
            // Any result other than REMOVE_FROZEN, null included, is returned to the caller.
            if (result !== LockFreeQueueCore.REMOVE_FROZEN) return result as E?
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    val size: Int get() = (_cur as LockFreeQueueCore<E>).size
}
