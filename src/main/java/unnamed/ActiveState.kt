package unnamed

import kotlinx.coroutines.NotCompleted

/**
 * Singleton not-completed state, printed as "Active".
 */
@Suppress("KDocMissingDocumentation")
internal object ActiveState : NotCompleted {
    /**
     * Only toString is overridden; the state is this single object instance.
     */
    override fun toString(): String = "Active"
}
