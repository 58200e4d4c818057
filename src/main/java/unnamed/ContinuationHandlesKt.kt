/*
 * Wraps the handle in a DisposeOnCancelHandler and registers it through invokeOnCancellation, so
 * it runs when this continuation is cancelled.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
internal fun CancellableContinuation<*>.attachHandle(handle: DisposableHandle) {
    invokeOnCancellation(DisposeOnCancelHandler(handle))
}
