/*
 * An open RuntimeException subclass with no message that other exception types can extend.
 */
package unnamed

internal open class BaseRuntimeException : RuntimeException()
