/*
 * Extension shortcuts forwarding context cancellation to JobCancellation and
 * future-on-cancellation wiring to FutureCancellation, with the receiver as first argument.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation

fun CoroutineContext.cancel(cause: CancellationException? = null) {
    JobCancellation.cancel(this, cause)
}

fun CancellableContinuation<*>.cancelFutureOnCancellation(future: Future<*>) {
    FutureCancellation.cancelFutureOnCancellation(this, future)
}
