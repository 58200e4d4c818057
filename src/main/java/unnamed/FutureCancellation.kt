package unnamed

import java.util.concurrent.Future

import kotlinx.coroutines.CancellableContinuation

/**
 * Cancels [future] when this continuation is cancelled.
 */
internal fun CancellableContinuation<*>.cancelOnFuture(future: Future<*>) =
    invokeOnCancellation(CancelFutureOnCancel(future))
