package unnamed

/**
 * Variant that never reports itself as blocking.
 */
internal open class FalseFlagTask : ParkingTask() {
    /**
     * This is always false, whatever the inherited property would report.
     */
    override val isBlocking: Boolean get() = false
}
