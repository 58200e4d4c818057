package unnamed

import java.util.concurrent.CancellationException

/**
 * Creates a [CancellationException] with the given [message] and [cause].
 */
internal fun newCancellationException(message: String?, cause: Throwable?): CancellationException {
    // Cause goes through initCause because this CancellationException has no (message, cause)
    // constructor.
    return CancellationException(message).also { it.initCause(cause) }
}
