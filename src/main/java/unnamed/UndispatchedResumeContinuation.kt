/*
 * Resumes the wrapped continuation on the calling thread, with its context's thread-local state
 * installed for the call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes the wrapped continuation directly, inside its own thread context.
 */
class UndispatchedResumeContinuation<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ResumableContinuation<T>(context, uCont) {

    override fun resumeWithValue(value: Any?) {
        val result = value.toResult(uCont)
        val context = uCont.context
        val oldValue = ThreadContext.updateThreadContext(context, null)
        try {
            uCont.resumeWith(result)
        } finally {
            // This is in finally so the thread's previous state comes back even if resumeWith
            // throws.
            ThreadContext.restoreThreadContext(context, oldValue)
        }
    }
}
