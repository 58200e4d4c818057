/*
 * Adapts a handler into a job node: invoke and onCancel both pass the cause, which may be null,
 * straight to it.
 */
package unnamed

import kotlinx.coroutines.Job

internal class InvokeOnCompletion(job: Job, private val handler: (Throwable?) -> Unit) : JobNode<Job>(job) {
    override fun invoke(cause: Throwable?) = onCancel(cause)
    override fun onCancel(cause: Throwable?) = handler.invoke(cause)
    override fun toString(): String = "InvokeOnCompletion[${classSimpleName()}@${hexAddress()}]"
}
