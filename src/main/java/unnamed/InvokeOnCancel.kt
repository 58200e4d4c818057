/*
 * Wraps a plain callback as a cancel handler that forwards the cancellation cause, which may be
 * null, unchanged.
 */
package unnamed

class InvokeOnCancel(
    @JvmField val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)

    override fun toString(): String = "InvokeOnCancel[${handler.classSimpleName}@${hexAddress(this)}]"
}
