package unnamed

// Maps each worker state's ordinal to its case number in a `when` over the states
object ThreadStateSwitchMap {
    @JvmField
    val workerStateSwitchMap = IntArray(TaskScheduler.WorkerState.values().size).also {
        it[TaskScheduler.WorkerState.PARKING.ordinal] = 1
        it[TaskScheduler.WorkerState.BLOCKING.ordinal] = 2
        it[TaskScheduler.WorkerState.CPU_ACQUIRED.ordinal] = 3
        it[TaskScheduler.WorkerState.DORMANT.ordinal] = 4
        it[TaskScheduler.WorkerState.TERMINATED.ordinal] = 5
    }
}
