/*
 * Gives an iterable a size hint: collections report their real size, other iterables return the
 * caller's default.
 */
package unnamed

public open class CollectionUtils2 : CollectionsBase() {

    companion object {
        @PublishedApi
        @JvmStatic
        internal fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int =
                if (this is Collection<*>) this.size else default
    }
}
