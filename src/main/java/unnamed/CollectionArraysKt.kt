package unnamed

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/**
 * Returns a new array containing all elements of [collection].
 */
@JvmName("toArray")
public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)

            var index = 0
            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result
                    // Example: index 10 gives (31 ushr 1) = 15. ushr keeps an overflowed product
                    // non-negative. When it still does not exceed index, the size is capped at
                    // Int.MAX_VALUE - 2.
                    var newSize = (index * 3 + 1) ushr 1 // x1.5 and round up
                    if (newSize <= index) { // maximum array size reached, allocate an array of max size and fill it
                        if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return result.copyOf(index)
                }
            }
        }
    }
    // The shared empty array is returned for an empty collection.
    return EMPTY_ARRAY
}

/**
 * Returns an array containing all elements of [collection].
 *
 * If the collection fits in [array], it is returned therein; otherwise a new array
 * of the same runtime type and the size of the collection is allocated.
 */
@JvmName("toArray")
public fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null array throws NullPointerException.
    val result: Array<Any?> = array ?: throw NullPointerException()
    val size = collection.size

    if (size == 0) {
        // A null in the first slot marks that no elements were written.
        if (result.isNotEmpty()) result[0] = null
        return result
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (result.isNotEmpty()) result[0] = null
        return result
    }

    var index = 0
    var result_ = if (size <= result.size) {
        result
    } else {
        // The new array has the same component type as the given one, so callers can cast it.
        java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
    }
    while (true) {
        result_[index++] = iterator.next()
        if (index >= result_.size) {
            if (!iterator.hasNext()) return result_
            var newSize = (index * 3 + 1) ushr 1 // x1.5 and round up
            if (newSize <= index) { // maximum array size reached, allocate an array of max size and fill it
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result_ = result_.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // When the elements fit in the caller's array, a null is written right after the last
            // one to mark the end.
            if (result_ === result) {
                result[index] = null
                return result
            } else {
                return result_.copyOf(index)
            }
        }
    }
}
