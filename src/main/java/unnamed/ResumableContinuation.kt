/*
 * Resumes a wrapped continuation, uCont, with a value passed through completedHandler.
 * resumeWithValue resumes it directly, and resumeCancellable first intercepts it. For stack
 * traces, uCont serves as the caller frame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

public open class ResumableContinuation<T>(context: CoroutineContext, @JvmField val uCont: Continuation<T>) :
    ActorCoroutine<T>(context, true), CoroutineStackFrame {
    final override fun isResumeDirect() = true

    override fun resumeWithValue(value: Any?) { uCont.resumeWith(completedHandler(value, uCont)) }
    override fun resumeCancellable(value: Any?) {
        resumeCancellable(uCont.intercepted(), completedHandler(value, uCont))
    }

    final override val callerFrame: CoroutineStackFrame? get() = uCont as? CoroutineStackFrame
    final override fun getStackTraceElement(): StackTraceElement? = null
}
