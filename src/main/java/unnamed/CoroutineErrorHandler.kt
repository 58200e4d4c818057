/*
 * Coroutine that treats every exception as handled by passing it to handleUncaughtException with
 * its own context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class CoroutineErrorHandler(
    parentContext: CoroutineContext,
    active: Boolean
) : ActorCoroutine<UnitValue>(parentContext, active) {

    override fun handleException(exception: Throwable): Boolean {
        handleUncaughtException(context, exception)
        return true
    }
}
