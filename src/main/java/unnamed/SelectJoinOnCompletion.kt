/*
 * Job completion handler for a select clause. When the job completes or is cancelled, it starts
 * the block only if trySelect wins the select; invoke delegates to onCancel.
 */
package unnamed

import kotlinx.coroutines.selects.SelectInstance

internal class SelectJoinOnCompletion<R>(
    job: JobSupport,
    private val select: SelectInstance<R>,
    private val block: suspend () -> R
) : JobNode<JobSupport>(job) {
    override fun onCancel(cause: Throwable?) {
        if (select.trySelect())
            block.startCoroutineCancellable(select.completion)
    }

    override fun invoke(cause: Throwable?) = onCancel(cause)
    override fun toString(): String = "SelectJoinOnCompletion[$select]"
}
