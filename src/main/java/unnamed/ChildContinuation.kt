package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.Job

/**
 * Cancels the child continuation when the parent job is cancelled.
 */
internal class ChildContinuation(
    parent: Job,
    @JvmField val child: ChildJob<*>
) : JobBoundCoroutine<Job>(parent) {
    override fun onCancelled(cause: Throwable?) {
        // The child gets a cause derived from the parent job, not the cause passed in here.
        child.parentCancelled(child.childCancellationCause(parent))
    }

    override fun toString(): String = "ChildContinuation[$child]"
}
