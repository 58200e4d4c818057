package unnamed

/**
 * The page that opened the doctor page, kept for pages opened from it.
 */
object ReferrerManager {
    var referrer: String? = null
}
