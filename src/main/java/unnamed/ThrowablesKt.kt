/*
 * Records a suppressed exception through ThrowableSuppressor, skipping self-suppression.
 */
package unnamed

public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        ThrowableSuppressor.instance.addSuppressed(this, exception)
    }
}
