package unnamed

import java.util.Collections

/**
 * Collections.singleton allows a null element. add and remove on the returned set throw
 * UnsupportedOperationException.
 */
open class SetFactory {
    companion object {
        /**
         * Returns the specified element as a read-only set.
         */
        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
    }
}
