/*
 * An Error that carries a message and a required cause.
 */
package unnamed

public class WrappedError(message: String, cause: Throwable) : Error(message, cause)
