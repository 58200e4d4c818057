/*
 * Converts between Result and a plain completion state: a failure becomes CompletedExceptionally
 * carrying its exception, and a success becomes its bare value, or a CompletedWithCancellation
 * pairing value and handler when onCancellation is given. stateToResult turns a
 * CompletedExceptionally back into a failure and casts anything else to T.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

internal fun <T> stateToResult(state: Any?, uCont: Continuation<T>): Result<T> {
    return if (state is CompletedExceptionally) {
        Result.failure(state.cause)
    } else {
        Result.success(state as T)
    }
}

internal fun <T> Result<T>.resultToState(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? {
    val exception = exceptionOrNull()
    return if (exception == null) {
        if (onCancellation != null) CompletedWithCancellation(getOrNull(), onCancellation) else getOrNull()
    } else {
        CompletedExceptionally(exception)
    }
}

internal fun <T> Result<T>.resultToCallerState(caller: CancellableContinuation<*>): Any? {
    val exception = exceptionOrNull()
    return if (exception == null) getOrNull() else CompletedExceptionally(exception)
}
