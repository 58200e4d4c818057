package unnamed

/**
 * Returns the shared empty set or a single-element set when this set has at most one element, else this set.
 */
internal fun <T> Set<T>.optimizeReadOnlySet() : Set<T> = when (this.size) {
    0 -> emptySet()
    // Size one gives a new single-element set built from the element, not this set.
    1 -> setOf(this.iterator().next())
    else -> this
}

/**
 * Returns the empty read-only set.
 */
public fun <T> emptySet(): Set<T> = EmptySet
