/*
 * Creates the main dispatcher defensively: a failure becomes a DispatcherError carrying the cause
 * and hint, unless useErrorDispatcher is off, in which case the cause is rethrown or a
 * missing-module error is raised.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

// When set, a failed main dispatcher creation yields an error dispatcher instead of throwing
@JvmField
val useErrorDispatcher: Boolean = true

/**
 * Because useErrorDispatcher is true, this always returns a DispatcherError; the throwing branch
 * runs only when the flag is false.
 */
fun createDispatcherError(cause: Throwable? = null, errorHint: String? = null): DispatcherError {
    if (!useErrorDispatcher) {
        if (cause != null) throw cause
        missingMainDispatcher()
    }
    return DispatcherError(cause, errorHint)
}

@InternalCoroutinesApi
fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>): MainDispatcher {
    return try {
        createDispatcher(factories)
    } catch (cause: Throwable) {
        createDispatcherError(cause, hintOnError())
    }
}

fun missingMainDispatcher(): Nothing {
    error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
}
