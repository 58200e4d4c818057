package unnamed

/**
 * The state of a request that a view model hands to its screen through LiveData: loading, the
 * data on success, or why it failed (the request was refused, no network, a server error, or it
 * was cancelled).
 */
sealed class RequestState<out T> {
    object Loading : RequestState<Nothing>()
    data class Success<T>(val data: T) : RequestState<T>()
    data class RequestError(val message: String?) : RequestState<Nothing>()
    data class NetworkUnavailable(val message: String?) : RequestState<Nothing>()
    data class ServerError(val message: String?) : RequestState<Nothing>()
    object Cancelled : RequestState<Nothing>()
}
