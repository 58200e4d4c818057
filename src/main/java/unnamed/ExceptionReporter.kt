/*
 * Loads every CoroutineExceptionHandler registered as a service once, when the object is
 * initialized. dispatchException hands an exception to each handler in turn, then passes it to the
 * current thread's uncaught-exception handler.
 */
package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * This class reports exception to [CoroutineExceptionHandler] instances registered as a service
 * and invokes currently installed [Thread.uncaughtExceptionHandler].
 */
internal object ExceptionReporter {
    /**
     * Loaded with the class loader of CoroutineExceptionHandler and copied into a list, so later
     * dispatches reuse it without scanning services again.
     */
    val exceptionHandlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
        CoroutineExceptionHandler::class.java,
        CoroutineExceptionHandler::class.java.classLoader
    ).iterator().asSequence().toList()

    fun dispatchException(context: CoroutineContext, exception: Throwable) {
        for (handler in exceptionHandlers)
            try {
                handler.handleException(context, exception)
            } catch (t: Throwable) {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler.uncaughtException(
                    currentThread,
                    CoroutineErrors.createHandlerFailure(exception, t)
                )
            }

        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, exception)
    }
}
