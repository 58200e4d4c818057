/*
 * A function type taking a Throwable, plus a handler for a nullable throwable that subclasses must
 * supply.
 */
package unnamed

abstract class ThrowableCallback : (Throwable) -> Unit {
    abstract fun handleError(throwable: Throwable?)
}
