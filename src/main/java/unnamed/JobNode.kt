/*
 * Base node attached to one job. Disposing removes it from that job, and it always reports itself
 * as active with no node list.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Incomplete
import kotlinx.coroutines.Job

public abstract class JobNode<out J : Job>(
    @JvmField val job: J
) : JobCompletionHandler(), DisposableHandle, Incomplete {
    /**
     * The job is cast to JobSupport here, so dispose relies on the job being a JobSupport.
     */
    override fun dispose() { (job as JobSupport).removeNode(this) }

    override val list: JobNodeList? get() = null
    override val isActive: Boolean get() = true
}
