package unnamed

import java.util.concurrent.Future

import kotlinx.coroutines.DisposableHandle

/**
 * A [DisposableHandle] that cancels the specified [future] on dispose.
 */
internal class FutureDisposableHandle(
    private val future: Future<*>
) : DisposableHandle {
    override fun dispose() {
        // false does not interrupt a task that is already running; it only stops one that has not
        // started.
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
