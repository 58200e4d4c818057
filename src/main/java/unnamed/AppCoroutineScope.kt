/*
 * Process-wide coroutine scope whose context is read from AppDispatchers.dispatcher on every
 * access.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object AppCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = AppDispatchers.dispatcher
}
