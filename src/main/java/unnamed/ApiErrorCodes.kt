/*
 * Groups three constant integer error codes in one shared object.
 */
package unnamed

object ApiErrorCodes {
    val networkErrorCode: Int = -1004
    val loginExpiredCode: Int = -1002
    val forbiddenCode: Int = 403
}
