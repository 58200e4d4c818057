package unnamed

/**
 * Used to mark that this task was removed from the scheduler.
 */
internal val REMOVED_TASK = Symbol("REMOVED_TASK")
/**
 * Marker for a closed, empty scheduler queue.
 */
internal val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

// Saturates at Long.MAX_VALUE instead of overflowing.
internal fun millisToNanos(timeMillis: Long): Long =
    if (timeMillis > 0L) {
        // Past Long.MAX_VALUE / 1_000_000 (9_223_372_036_854 ms), the product would overflow, so
        // it saturates instead. For example, 5 ms gives 5_000_000 ns.
        if (timeMillis >= Long.MAX_VALUE / 1_000_000L) Long.MAX_VALUE else timeMillis * 1_000_000L
    } else {
        // Zero and negative inputs both give 0.
        0
    }
