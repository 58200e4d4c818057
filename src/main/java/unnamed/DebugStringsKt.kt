/*
 * Debug text helpers built on class names and identity hash codes written in hex.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * If toString throws, the class name is used in its place before the address.
 */
internal fun Continuation<*>.continuationString(): String = when (this) {
    is DispatchedContinuation -> toString()
    else -> runCatching { "$this@${this.hexAddress()}" }.getOrElse { "${this::class.java.name}@${this.hexAddress()}" }
}

internal fun Any.classSimpleName(): String = this::class.java.simpleName

internal fun Any.hexAddress(): String = Integer.toHexString(System.identityHashCode(this))
