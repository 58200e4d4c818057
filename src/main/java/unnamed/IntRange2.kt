/*
 * A closed Int range with step 1 that takes first and last from IntProgression and is empty
 * whenever first is greater than last.
 */
package unnamed

class IntRange2(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override fun contains(value: Int): Boolean {
        return containsValue(value)
    }

    override val endInclusive: Int
        get() = last
    override val start: Int
        get() = first

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun equals(other: Any?): Boolean {
        if (other is IntRange2) {
            // Any two empty ranges are equal whatever their bounds, so 5..1 equals 1..0. Non-empty
            // ranges must match at both ends.
            return (this.isEmpty() && other.isEmpty()) || (first == other.first && last == other.last)
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, which keeps hashes consistent with equals. For example,
        // 2..5 hashes to 31*2+5 = 67.
        return if (this.isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String {
        return "" + first + ".." + last
    }

    fun containsValue(value: Int): Boolean {
        if (first <= value && value <= last) {
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * 1..0 has first > last, so this shared instance is empty.
         */
        private val EMPTY = IntRange2(1, 0)
        fun getEMPTY(): IntRange2 {
            return EMPTY
        }
    }


}
