package unnamed

/**
 * Returns an [Iterator] wrapping the specified array.
 */
fun <T> iterator(array: Array<out T>): Iterator<T> =
    ArrayIterator(array)
