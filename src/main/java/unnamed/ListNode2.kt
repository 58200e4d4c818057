package unnamed

internal abstract class ListNode2 {
    abstract val key: ListNode<*>?
    abstract fun apply(affected: Any?): Any?

    // True only when both keys exist and this key is ordered first
    fun isBefore(that: ListNode2): Boolean {
        // A missing key on either side means neither node counts as first.
        val thisKey = key ?: return false
        val thatKey = that.key ?: return false
        return thisKey.order < thatKey.order
    }

    override fun toString() = "${classSimpleName(this)}@${hexAddress(this)}"
}
