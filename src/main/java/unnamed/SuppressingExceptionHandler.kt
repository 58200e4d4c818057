package unnamed

/**
 * Attaches the exception to the cause as a suppressed exception.
 */
open class SuppressingExceptionHandler : ExceptionHandler() {
    override fun handleException(cause: Throwable, exception: Throwable) {
        // Throws IllegalArgumentException if exception is the same object as cause.
        cause.addSuppressed(exception)
    }
}
