/*
 * A cancellation exception tied to the Job that was cancelled, with an optional cause, value
 * equality and no captured stack trace.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CopyableThrowable
import kotlinx.coroutines.Job
import kotlin.jvm.JvmField

public class JobCancellationException(
    message: String,
    cause: Throwable?,
    /**
     * The job that was cancelled.
     */
    @JvmField
    public val job: Job
) : CancellationException(message), CopyableThrowable<JobCancellationException> {
    init {
        if (cause != null) initCause(cause)
    }

    /**
     * Null tells the coroutine machinery not to make a copy, so this instance is passed on as it
     * is.
     */
    override fun createCopy(): JobCancellationException? {
        return null
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    override fun hashCode(): Int =
        (((message!!.hashCode() * 31) + job.hashCode()) * 31) + (cause?.hashCode() ?: 0)

    /**
     * Leaves the trace empty, so creating one records no frames.
     */
    override fun fillInStackTrace(): Throwable =
        this.apply { stackTrace = emptyArray() }

    override fun toString(): String =
        "${super.toString()}; job=$job"
}
