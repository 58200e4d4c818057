package unnamed

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

/**
 * Cancels the job contained in a context.
 *
 * This function gets the `Job` instance from the context using the `get` operator.
 * If it's not `null`, it cancels that job with the provided [cause].
 *
 * @param context The coroutine context to get the job from.
 * @param cause An optional exception that caused the cancellation.
 */
public fun cancel(context: CoroutineContext, cause: CancellationException? = null) {
    // This does nothing when the context holds no Job.
    context[Job.Key]?.cancel(cause)
}
