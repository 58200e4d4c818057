/*
 * Converts a model's data into a RequestResult, always calling doOnNext with the data first when
 * it is given. An empty list becomes Failure with the model message, and a non-empty list becomes
 * Success without it. Any other value, or null, becomes Success carrying the message.
 */
package unnamed

import com.selledex.networking.core.mvvm.BaseModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> fetchData(model: BaseModel<T>, doOnNext: (suspend CoroutineScope.(data: T?) -> Unit)? = null): RequestResult<T> = coroutineScope {
    val data = model.data
    if (data != null) {
        if (data is List<*>) {
            if (data.isEmpty()) {
                if (doOnNext != null) {
                    doOnNext(data)
                }
                return@coroutineScope  RequestResult.Failure(message = model.message)
            } else {
                if (doOnNext != null) {
                    doOnNext(data)
                }
                return@coroutineScope  RequestResult.Success(data = data)
            }
        } else {
            if (doOnNext != null) {
                doOnNext(data)
            }
            return@coroutineScope RequestResult.Success(data, model.message)
        }
    } else {
        if (doOnNext != null) {
            doOnNext(null)
        }
        // Null data is not a failure: the result carries only the message.
        return@coroutineScope  RequestResult.Success(message = model.message)
    }
}
