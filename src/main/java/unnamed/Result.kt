package unnamed

import java.io.Serializable
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.jvm.JvmField
import kotlin.jvm.JvmInline

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */

@JvmInline
@SinceKotlin("1.3")
public value class Result<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val value: Any?
) : Serializable {

    /**
     * Returns `true` if this instance represents successful outcome.
     * In this case [isFailure] returns `false`.
     */
    public val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if this instance represents failed outcome.
     * In this case [isSuccess] returns `false`.
     */
    public val isFailure: Boolean get() = value is Failure

    /**
     * Companion object for [Result] class.
     */
    public companion object {
    }

    // value & exception retrieval

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * if it is [success][isSuccess].
     */
    public val exceptionOrNull: Throwable? get() = when (value) {
        is Failure -> value.exception
        else -> null
    }

    /**
     * A failed Result stores this wrapper as its value; any other stored value, null included,
     * counts as success. Two failures are equal exactly when their exceptions are equal.
     */
    internal class Failure constructor(
        @JvmField val exception: Throwable
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
