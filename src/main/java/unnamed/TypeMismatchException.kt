/*
 * A ClassCastException subtype that carries only a message and can be subclassed.
 */
package unnamed

public open class TypeMismatchException(message: String?) : ClassCastException(message)
