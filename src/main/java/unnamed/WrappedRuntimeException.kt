/*
 * A RuntimeException with a message and a required cause.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi

@InternalCoroutinesApi
public class WrappedRuntimeException(message: String, cause: Throwable) : RuntimeException(message, cause)
