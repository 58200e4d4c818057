/*
 * Runs a plain Runnable as a scheduler task that carries its submission time and task context.
 */
package unnamed

import kotlinx.coroutines.scheduling.TaskContext

/**
 * Non cancellable [SchedulerTask] implementation.
 */
internal class DispatchTask(
        @JvmField val block: Runnable,
        submissionTime: Long,
        taskContext: TaskContext
) : SchedulerTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // This is in finally so the context learns the task ended even when block throws.
            taskContext.afterTask()
        }
    }
    override fun toString(): String = "Task[${block.classSimpleName}@${block.hexAddress}, $submissionTime, $taskContext]"
}
