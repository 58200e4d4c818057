package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope

// The coroutine body is created up front and launched from onStart.
internal class LaunchedCoroutine(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : CoroutineErrorHandler(parentContext, false) {
    /**
     * Created unintercepted, with this as both receiver and completion, so nothing runs until
     * onStart.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() = continuation.startCoroutineCancellable(this)
}
