/*
 * A shared no-op handle: dispose does nothing, and childCancelled returns false for any cause.
 */
package unnamed

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
public object NonDisposableHandle : DisposableHandle, ChildHandle {
    override fun dispose() { }
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
