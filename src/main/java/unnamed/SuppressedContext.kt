/*
 * Coroutine context element, found through its companion Key, that holds a mutable active flag.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

internal class SuppressedContext : AbstractContextElement(Key) {
    companion object Key : CoroutineContext.Key<SuppressedContext>

    @JvmField
    var active: Boolean = false
}
