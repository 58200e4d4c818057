/*
 * Holds one shared, mutable, nullable time source as a static field.
 */
package unnamed

import kotlinx.coroutines.TimeSource

object TimeSourceHolder {
    @JvmStatic
    var timeSource: TimeSource? = null
}
