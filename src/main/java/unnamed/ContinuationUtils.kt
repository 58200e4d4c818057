/*
 * Resumes a continuation in cancellable mode. A DispatchedContinuation is sent to its dispatcher
 * when one is needed, is queued on the event loop when an unconfined loop is already running, or
 * else is resumed right away on the current thread after its job is checked. Any other
 * continuation is resumed directly. The state and resume mode are stored on the continuation
 * before each hand-off.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

internal val UNDEFINED = Symbol("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

@InternalCoroutinesApi
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    if (this is DispatchedContinuation) {
        val state = result.toState(onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            // cancellable resume mode
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The use count is raised here and lowered in finally, so it stays balanced even
                // when the resume or the queued tasks throw.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context[Job]
                    // If the job is already inactive, its cancellation exception is delivered as a
                    // failure in place of the given result.
                    val cancelled = if (job != null && !job.isActive) {
                        val cancellationException = job.getCancellationException()
                        cancelCompletedResult(state, cancellationException)
                        resumeWith(Result.failure(cancellationException))
                        true
                    } else {
                        false
                    }
                    if (!cancelled) {
                        val context = context
                        // The thread context is installed only around the inner resume, and
                        // restored in finally even when resumeWith throws.
                        val oldValue = updateThreadContext(context, countOrElement)
                        try {
                            continuation.resumeWith(result)
                        } finally {
                            restoreThreadContext(context, oldValue)
                        }
                    }
                    // run the queued unconfined tasks
                    while (eventLoop.processUnconfinedEvent()) {}
                } catch (e: Throwable) {
                    // Anything thrown while resuming or draining the loop is passed to
                    // handleFatalException rather than to the caller.
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        resumeWith(result)
    }
}
