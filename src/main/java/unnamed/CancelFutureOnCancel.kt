/*
 * Completion callback that cancels the held future, without interrupting it, when handleError
 * runs.
 */
package unnamed

import java.util.concurrent.Future

class CancelFutureOnCancel(private val future: Future<*>) : AbstractCompletion() {
    override fun handleError(cause: Throwable?) { future.cancel(false) }
    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
